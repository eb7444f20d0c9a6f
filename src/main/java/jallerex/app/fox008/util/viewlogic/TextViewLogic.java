/*
 * Reads TextView text and returns null instead of throwing when the view or its text is null, plus
 * a helper that shakes a TextView to draw attention to it.
 */
package jallerex.app.fox008.util.viewlogic;

import android.app.Activity;
import android.widget.TextView;

public class TextViewLogic {
    /**
     * 如果TextView或者其文本内容为null，返回null，否则，返回其文本内容。
     *
     * @return 如果TextView或者其文本内容为null,返回null，否则，返回其文本内容。
     */
    public static String getString(TextView textView) {
        return textView == null ? null : (textView.getText() == null) ? null : textView.getText().toString();
    }

    /**
     * 如果TextView或者其文本内容为null，返回null，否则，返回其文本内容。去掉了空白符号
     *
     * @return 如果TextView或者其文本内容为null,返回null，否则，返回其文本内容。
     */
    public static String getStringTrimed(TextView textView) {
        return textView == null ? null : (textView.getText() == null) ? null : textView.getText().toString().trim();
    }

    /**
     * 对目标TextView进行抖动动画
     */
    public static void showWarning(Activity activity, int textViewRid) {
        // The id must belong to a TextView in the activity's current layout; the shake itself
        // comes from AnimationLogic.startSnake.
        TextView textView = (TextView) activity.findViewById(textViewRid);
        AnimationLogic.startSnake(textView);
    }
}
