/*
 * Static helpers for building text in steps, saving it as an Intent extra, inflating a layout with
 * a parent's context and joining two strings onto a builder. None of them keeps state, so each
 * result depends only on its arguments.
 */
package app.strings;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Small string, extra and inflate helpers shared by the screens. */
public class MessageBuilder {

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    /** Appends value, puts the text so far as extra key, and starts a new builder with next. */
    public static StringBuilder putExtra(StringBuilder sb, Object value, Intent intent, String key, String next) {
        // Callers must go on with the returned builder, since sb keeps only the text that was
        // stored under key.
        sb.append(value);
        intent.putExtra(key, sb.toString());
        return new StringBuilder(next);
    }

    public static View inflateView(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        // The parent supplies only the context, and root and attach go straight to inflate, so
        // with attach false the view comes back unattached.
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    public static String appendTwo(StringBuilder sb, String first, String second) {
        return sb.append(first).append(second).toString();
    }
}
