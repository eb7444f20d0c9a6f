/*
 * Builds an image-plus-text compound inside a LinearLayout and updates it later. The build methods
 * add three children tagged "image", "space" and "text", in that order, either side by side or
 * stacked. The setters find the children by those tags, so they work only on a layout built here.
 * The space child is an empty View whose width (horizontal) or height (vertical) becomes the gap
 * between image and text.
 */
package jallerex.app.fox008.util.viewlogic;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ImageTextLogic {
    public static void buildImageTextLeftToRight(LinearLayout view) {
        buildImageTextLeftToRight(view, 0);
    }

    public static void buildImageTextLeftToRight(LinearLayout view, int textViewId) {
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setOrientation(LinearLayout.HORIZONTAL);
        ImageView imageView = new ImageView(view.getContext());
        imageView.setTag("image");
        view.addView(imageView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View spaceView = new View(view.getContext());
        spaceView.setTag("space");
        // The spacer starts at 0 by 0 pixels, so there is no gap until setSpace widens it.
        view.addView(spaceView, 0, 0);
        TextView textView = new TextView(view.getContext());
        // Only positive ids are applied, so the one-argument form, which passes 0, leaves the text
        // view without an explicit id.
        if (textViewId > 0) {
            textView.setId(textViewId);
        }
        textView.setTag("text");
        view.addView(textView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public static void buildImageTextUpToDown(LinearLayout view) {
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(view.getContext());
        imageView.setTag("image");
        view.addView(imageView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View spaceView = new View(view.getContext());
        spaceView.setTag("space");
        // Here the spacer starts with content width and a height of 1 pixel.
        view.addView(spaceView, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        TextView textView = new TextView(view.getContext());
        textView.setTag("text");
        view.addView(textView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public static LinearLayout createImageTextLeftToRight(Context context, int id) {
        LinearLayout ll = new LinearLayout(context);
        // The id goes on the outer LinearLayout; the text view gets none because the one-argument
        // build is used.
        ll.setId(id);
        buildImageTextLeftToRight(ll);
        return ll;
    }

    /**
     * Sets image, text and gap in one call; space is in pixels and goes to width or height, as
     * setSpace decides.
     */
    public static void set(LinearLayout view, int img, CharSequence text, int space) {
        setImage(view, img);
        setText(view, text);
        setSpace(view, space);
    }

    public static void setImage(LinearLayout view, int img) {
        ImageView imageView = (ImageView) view.findViewWithTag("image");
        imageView.setImageResource(img);
    }

    public static void setText(LinearLayout view, CharSequence text, int textSize, int textColor) {
        TextView textView = (TextView) view.findViewWithTag("text");
        textView.setText(text);
        // setTextSize with a plain number treats it as scaled pixels (sp).
        textView.setTextSize(textSize);
        textView.setTextColor(textColor);
    }

    public static void setText(LinearLayout view, CharSequence text, int textSize) {
        TextView textView = (TextView) view.findViewWithTag("text");
        textView.setText(text);
        textView.setTextSize(textSize);
    }

    public static void setText(LinearLayout view, CharSequence text) {
        TextView textView = (TextView) view.findViewWithTag("text");
        textView.setText(text);
    }

    public static void setSpace(LinearLayout view, int space) {
        View spaceView = view.findViewWithTag("space");
        ViewGroup.LayoutParams spaceLP = spaceView.getLayoutParams();
        // The orientation chosen by the build method decides which spacer dimension is the gap;
        // e.g. on a vertical layout, space 8 gives an 8-pixel gap below the image.
        if (view.getOrientation() == LinearLayout.HORIZONTAL) {
            spaceLP.width = space;
        } else {
            spaceLP.height = space;
        }
        // Setting the params back is what makes the layout re-measure with the new size.
        spaceView.setLayoutParams(spaceLP);
    }
}
