package im.baida.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * Expression tools
 *
 */
public class BaidaExpressionUtil {

    /**
     * Deal with expression, match and replace the expression icon
     *
     * @param spannableString the content to deal with
     * @param patten, the pattern to find, should be emotion str, for example, " /::)"
     * @param start, start point for matching
     * @param size, the icon size
     * @throws Exception
     */
    public static void dealExpression(Context context,
                                      SpannableString spannableString, Pattern patten, int start, int size) throws Exception {
        // Each call builds a fresh matcher over the whole text. Matches before start are skipped,
        // so every recursion level rescans from the beginning.
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            /*
             * If the matched one appears before the start point, jump to avoid
             * infinite loops
             */
            if (matcher.start() < start) {
                continue;
            }
            BaidaEmotion baidaEmotion = new BaidaEmotion();
            // Surrounding whitespace the pattern may capture is dropped before lookup. The span
            // length also uses the trimmed text.
            String value = key.trim();
            int resId = baidaEmotion.getImgId(value);

            // The pattern is case-insensitive but the map is not. A case variant like "/::b"
            // matches here yet gets no image and is left as plain text.
            if (resId == 0) {
                continue;
            }

            // Make bitmap based on the resource Id
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                    resId);
            // Scale the bitmap to the icon size
            bitmap = Bitmap.createScaledBitmap(bitmap, size, size,
                    true);
            ImageSpan imageSpan = new ImageSpan(bitmap);
            int startIndex = matcher.start() + key.indexOf(value);
            int endIndex = startIndex + value.length();
            // INCLUSIVE_EXCLUSIVE makes text inserted at the span start part of the image span.
            spannableString.setSpan(imageSpan, startIndex, endIndex,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The recursive call handles everything after this span. Recursion depth equals the
            // number of images placed.
            if (endIndex < spannableString.length()) {
                //If not reaching end, keep find
                dealExpression(context, spannableString, patten, endIndex, size);
            }
            // The break stops this loop from spanning the same later matches that the recursive
            // call already handled.
            break;
        }
    }

    /**
     * Get emotion content message
     *
     * @param context
     * @param text
     *            The orignal text sring
     * @param baidaEmotion
     *            Emotion matching regex
     * @param text_size
     *            Text and icon matching size
     * @return
     */
    public static SpannableString getExpressionString(Context context, String text, String baidaEmotion, int text_size) {
        SpannableString spannableString = new SpannableString(text);
        // The pattern is recompiled on every call.
        Pattern sinaPatten = Pattern.compile(baidaEmotion,
                Pattern.CASE_INSENSITIVE);
        try {
            // On an exception, spans set before the failure stay, and the partially converted
            // string is still returned.
            dealExpression(context, spannableString, sinaPatten, 0, text_size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }
}
