package com.calmedex.model.res;

/**
 * One cell of a free collage layout (an element of TPhotoFreeFrameLayoutInfo.layoutInfoes).
 */
public class TPhotoFreeComposeLayoutInfo {
}
