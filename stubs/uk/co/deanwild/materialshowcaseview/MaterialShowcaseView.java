// Stand-in for materialshowcaseview's MaterialShowcaseView (no registry reached here serves it):
// dims the window, shows a text and rings its target; a touch dismisses it where that is set.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Unlike the library, which cuts a see-through hole over the target in the dimmed overlay, this
 * dims the whole window, draws a yellow ring around the target and centers the text in the window.
 */
public class MaterialShowcaseView extends FrameLayout {
    private final TextView content;
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;
    private boolean circle;
    private boolean dismissOnTouch;
    Runnable onDismiss;

    private MaterialShowcaseView(Activity activity) {
        super(activity);
        setWillNotDraw(false);
        setBackgroundColor(0xDD000000);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(6);
        ring.setColor(Color.YELLOW);
        content = new TextView(activity);
        content.setTextColor(Color.WHITE);
        content.setTextSize(20);
        content.setPadding(48, 48, 48, 48);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dismissOnTouch) {
                    ((ViewGroup) getParent()).removeView(MaterialShowcaseView.this);
                    onDismiss.run();
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circle && target != null) {
            int[] at = new int[2];
            int[] own = new int[2];
            target.getLocationInWindow(at);
            getLocationInWindow(own);
            canvas.drawCircle(at[0] - own[0] + target.getWidth() / 2f, at[1] - own[1] + target.getHeight() / 2f,
                    Math.max(target.getWidth(), target.getHeight()) / 2f + 12, ring);
        }
    }

    /** Forgets that the sequence of that id was shown, so it shows again. */
    public static void resetSingleUse(Context context, String showcaseID) {
        prefs(context).edit().remove(showcaseID).apply();
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("material_showcaseview_prefs", Context.MODE_PRIVATE);
    }

    public static class Builder {
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            view = new MaterialShowcaseView(activity);
        }

        public Builder withoutShape() {
            view.circle = false;
            return this;
        }

        public Builder withCircleShape() {
            view.circle = true;
            return this;
        }

        public Builder setContentText(String text) {
            view.content.setText(text);
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            view.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }
    }
}
