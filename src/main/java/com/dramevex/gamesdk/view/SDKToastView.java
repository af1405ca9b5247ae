/*
 * Custom toast content view that inflates one of three layouts according to its type. It keeps the
 * text view, and for the image type the image view, so SDKToast can update them. The type chosen
 * at construction is stored because setImageView acts only on the layout that has an image.
 */
package com.dramevex.gamesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramevex.gamesdk.utils.ResourceUtils;

public class SDKToastView extends FrameLayout {
    public static final int PURE_TEXT = 0;
    public static final int TEXT_AND_IMAGE = 1;
    public static final int LOGINED_WELCOME = 2;

    private TextView mTextView;
    private Context mContext;
    private ImageView mImageView;
    private LinearLayout mLinearLayout;
    private int type;
    public SDKToastView(Context context, int type) {
        super(context);
        init(context, type);
    }

    public SDKToastView(Context context, AttributeSet attrs, int type) {
        super(context, attrs);
        init(context, type);
    }

    public SDKToastView(Context context, AttributeSet attrs, int defStyleAttr, int type) {
        super(context, attrs, defStyleAttr);
        init(context, type);
    }

    /**
     * All three constructors lead here, and the layout is fixed once per view, so a different type
     * needs a new SDKToastView.
     */
    private void init(Context context, int type) {

        this.type = type;
        mContext = context;
        // Any type other than TEXT_AND_IMAGE or LOGINED_WELCOME falls back to the pure-text
        // layout.
        if (type == TEXT_AND_IMAGE){
            // The layout is inflated with no parent and then added as the only child; the id
            // lookups below run on this FrameLayout and so search that child's tree.
            View view =  View.inflate(context, ResourceUtils.getLayoutRes(context,"heros_top_tosat_layout"), null);
            addView(view);
            mTextView = (TextView)findViewById(ResourceUtils.getWidgetRes(context,"heros_top_toast_tv"));
            mImageView = (ImageView) findViewById(ResourceUtils.getWidgetRes(context,"heros_top_toast_im"));
        }else if (type == LOGINED_WELCOME) {
            View view =  View.inflate(context, ResourceUtils.getLayoutRes(context,"heros_logined_toast_layout"), null);
            addView(view);
            mTextView = (TextView)findViewById(ResourceUtils.getWidgetRes(context,"hero_logined_weclome_tv"));
            // Only this layout sets mLinearLayout, and the other two leave it null.
            mLinearLayout = (LinearLayout) findViewById(ResourceUtils.getWidgetRes(context,"heros_logined_switch_ll"));
        } else {
            View view =  View.inflate(context, ResourceUtils.getLayoutRes(context,"herosdk_pure_text_tosat_layout"), null);
            addView(view);
            mTextView = (TextView)findViewById(ResourceUtils.getWidgetRes(context,"heros_pure_text_toast"));
        }
    }

    public void setText(String text){
        mTextView.setText(text);
    }

    public void setTextSize(int size){

        mTextView.setTextSize(size);
    }

    public void setTextColor(int color){
        mTextView.setTextColor(color);
    }

    public void setImageView(int icon_id){
        // The check matters because mImageView is found only in the TEXT_AND_IMAGE layout and is
        // null for the other types, which therefore ignore the icon.
        if(type == TEXT_AND_IMAGE) {
            mImageView.setImageDrawable(mContext.getDrawable(icon_id));
        }
    }
}
