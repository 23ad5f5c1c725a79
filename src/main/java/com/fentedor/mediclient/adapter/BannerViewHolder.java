/*
 * Holds references to one banner row's container, layout and three text views so lookups are done
 * once.
 */
package com.fentedor.mediclient.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BannerViewHolder {

        public RelativeLayout container;
        public LinearLayout layout;
        public TextView title;
        public TextView primaryText;
        public TextView contentView;

}
