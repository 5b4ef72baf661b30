// Stand-in for tyrantgit's HeartLayout (not served): each heart is a small view in its colour
// that floats up, fades and is removed at the end.
package tyrantgit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HeartLayout extends RelativeLayout {

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart(int color) {
        final TextView heart = new TextView(getContext());
        heart.setText("\u2665");
        heart.setTextSize(32);
        heart.setTextColor(color);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(heart, params);
        heart.animate().translationY(-getHeight()).alpha(0f).setDuration(2500)
                .withEndAction(() -> removeView(heart));
    }
}
