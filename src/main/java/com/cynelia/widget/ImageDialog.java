/*
 * Shows the image at a given URL in a popup dialog. Once onCreate has inflated the layout, it
 * loads the image through the default ImageLoader into the dialog's image view. Tapping the image
 * dismisses the dialog; other ids are ignored.
 */
package com.cynelia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cynelia.R;
import com.cynelia.image.ImageLoader;

public final class ImageDialog extends Dialog implements View.OnClickListener {

    private String imageUrl;

    private ImageView imageView;

    public ImageDialog(Context context, String imageUrl) {
        super(context, R.style.popup_dialog);
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_dialog);
        imageView = (ImageView) findViewById(R.id.image_dialog_imageview);
        imageView.setOnClickListener(this);
        // The load starts after the view has been found, because display needs the target
        // ImageView.
        ImageLoader.getDefault().display(imageView, imageUrl);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_dialog_imageview:
                dismiss();
                break;
            default:
                break;
        }
    }
}
