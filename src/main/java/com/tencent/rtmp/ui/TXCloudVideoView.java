package com.tencent.rtmp.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The SDK's video view: the native layer renders local or remote video into it.
 */
public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }
}
