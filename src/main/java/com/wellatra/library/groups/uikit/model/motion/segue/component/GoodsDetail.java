package com.wellatra.library.groups.uikit.model.motion.segue.component;

/**
 * A segue to the goods-detail component (the reply type of the dev sample's TestApi); the sample
 * only prints it, so no fields are read.
 */
public class GoodsDetail {
}
