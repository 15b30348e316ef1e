/*
 * Callback that hands back a loaded bitmap along with its target image view.
 */
package com.renvora.plat.choicepictures;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImgCallBack {
	public void resultImgCall(final ImageView imageView, final Bitmap bitmap);
}
