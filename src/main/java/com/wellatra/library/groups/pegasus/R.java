package com.wellatra.library.groups.pegasus;

/** 注意：此文件由SDK工具自动生成，请勿修改此文件。 */
public final class R {
    public static final class string {
        public static final int app_name = 0x7f090022;
        
        
    }
}
