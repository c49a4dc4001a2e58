package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMMessageBody: the common
 * base of message bodies (EMTextMessageBody, EMCmdMessageBody).
 */
public abstract class EMMessageBody {
}
