/*
 * Builds an XHTML page as text and also offers string substitution helpers and shortcuts for
 * opening URLs. The constructor calls startHtml, so the buffer already holds the doctype and the
 * opening html tag. Callers then append head, title, body and content in document order, and call
 * closeHtml before getResult. Appended strings go in unchanged, with no escaping.
 */
package jallerex.app.fox008.util.viewlogic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlBuilder {
    protected final StringBuilder stringBuilder = new StringBuilder();

    public HtmlBuilder() {
        startHtml();
    }

    public static void JumpToURL(Activity activity, String url, String chooser_label) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // ACTION_VIEW with the parsed URL lets the system pick a handler; the chooser variant
        // always shows a picker titled chooser_label.
        intent.setData(Uri.parse(url));
        intent = Intent.createChooser(intent, chooser_label);
        activity.startActivity(intent);
    }

    public static void JumpToURL(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

    public void appendTitle() {
        stringBuilder.append("<title></title>");
    }

    public void appendHeader_Start() {
        stringBuilder.append("<head>");
    }

    public void appendHeader_End() {
        stringBuilder.append("</head>");
    }

    public void appendBody_Start() {
        stringBuilder.append("<body>");
    }

    public void appendBody_End() {
        stringBuilder.append("</body>");
    }

    public void append(String string) {
        stringBuilder.append(string);
    }


    public void startHtml() {
        // Clearing the buffer first lets the same builder be reused for a fresh page.
        stringBuilder.setLength(0);
        stringBuilder.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\">");
    }

    public void closeHtml() {
        stringBuilder.append("</html>");
    }

    public String getResult() {
        return stringBuilder.toString();
    }

    public static String replaceAll(String src, String flag, String arg) {
        StringBuilder sb = new StringBuilder();
        int pos = 0, matchIndex;
        final int len_src = src.length(), len_flag = flag.length();
        // Searching resumes just past each match, so matches never overlap; e.g.
        // replaceAll("a-b-c", "-", "+") gives "a+b+c", and text after the last match is copied as
        // is.
        while ((matchIndex = src.indexOf(flag, pos)) > -1) {
            sb.append(src.substring(pos, matchIndex));
            sb.append(arg);
            pos = matchIndex + len_flag;
        }
        if (pos < len_src)
            sb.append(src.substring(pos, len_src));
        return sb.toString();
    }

    public static String replace(String src, String flag, String... arg) {
        StringBuilder sb = new StringBuilder();
        int pos = 0, matchIndex, index = 0;
        final int len_src = src.length(), len_arg = arg.length, len_flag = flag.length();
        // Occurrences are filled with the args in order, and filling stops when the args run out;
        // e.g. replace("a?b?c?", "?", "1", "2") gives "a1b2c?", keeping the third flag.
        while ((matchIndex = src.indexOf(flag, pos)) > -1 && index < len_arg) {
            sb.append(src.substring(pos, matchIndex));
            sb.append(arg[index++]);
            pos = matchIndex + len_flag;
        }
        if (pos < len_src)
            sb.append(src.substring(pos, len_src));
        return sb.toString();
    }

    public static String[] extract(String src, String regular) {
        Pattern p = Pattern.compile(regular);
        Matcher m = p.matcher(src);

        ArrayList<String> list = new ArrayList<>();
        int index = 0;
        while (m.find()) {
            // The regex must contain a capture group, since group 1 of every match is collected;
            // e.g. "(\\d+)" on "a1b22" gives {"1", "22"}.
            list.add(m.group(1));
            ++index;
        }
        return list.toArray(new String[index]);
    }

    public static String replaceBlock(String src, String flag, String... arg) {
        StringBuilder sb = new StringBuilder();
        int position = 0, position_flag1, position_flag2, index = 0;
        final int len_src = src.length(), len_arg = arg.length, len_flag = flag.length();
        // Each pair of flags, together with the text between them, is replaced by one arg; e.g.
        // replaceBlock("x#old#y", "#", "new") gives "xnewy". A flag with no closing partner ends
        // the loop and is kept with the rest of the text.
        while ((position_flag1 = src.indexOf(flag, position)) > -1 && index < len_arg) {
            if ((position_flag2 = src.indexOf(flag, (position_flag1 + len_flag))) < 0) break;

            sb.append(src.substring(position, position_flag1));
            sb.append(arg[index++]);

            position = position_flag2 + len_flag;
        }
        if (position < len_src)
            sb.append(src.substring(position, len_src));
        return sb.toString();
    }
}
