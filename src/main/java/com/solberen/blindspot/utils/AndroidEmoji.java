/*
 * Makes emoji in a string render with a font bundled in the app's assets, but only on Android
 * releases before M. ensure walks the text one UTF-16 unit at a time and rebuilds each code point
 * from a single char or a complete surrogate pair. It checks that code point against the fixed set
 * in isEmoji and covers each match with a CustomTypefaceSpan. The span's typeface comes from the
 * lazily created FontProvider singleton, and the span swaps the paint's typeface when text is
 * measured and drawn. On M and later, or for null input, the text comes back untouched.
 */
package com.solberen.blindspot.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class AndroidEmoji {

    /**
     * Returns the same String object when the device is on M or later or when text is null, so a
     * null input yields null. Otherwise it returns a new SpannableStringBuilder, even when no
     * emoji was found; in that case the builder simply carries no spans. The context is used only
     * on the first emoji ever found, to create the shared FontProvider, so the font file is not
     * read until some text actually contains a listed code point.
     */
    public static CharSequence ensure(String text, Context context) {
        CharSequence emojiText = text;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && text != null) {
            // The char array is only read, and spans go onto the builder. Both are built from the
            // same unmodified text, so an index in one is the same position in the other.
            char[] textChars = text.toCharArray();
            int i = 0;
            SpannableStringBuilder spanned = new SpannableStringBuilder(text);
            while (i < textChars.length) {
                // high surrogates are handled together with the following low surrogate
                if (!Character.isHighSurrogate(textChars[i])) {
                    // -1 stays in place for a low surrogate that has no high surrogate just before
                    // it, either at index 0 or after an ordinary char. -1 matches no case in
                    // isEmoji, so such a unit never gets a span.
                    int codePoint = -1;
                    boolean isEmoji = false;
                    boolean isSurrogatePair = false;
                    // A pair is handled when the loop reaches its second half. For example, with
                    // text of length 3 made of 'x', a high surrogate and a low surrogate: i=0
                    // checks 120, i=1 is skipped, and i=2 combines units 1 and 2 into one code
                    // point.
                    if (Character.isLowSurrogate(textChars[i])) {
                        if (i > 0 && Character.isSurrogatePair(textChars[i - 1], textChars[i])) {
                            codePoint = Character.toCodePoint(textChars[i - 1], textChars[i]);
                            isSurrogatePair = true;
                        }
                    } else {
                        // A char that is not a surrogate is already a whole code point, so it is
                        // widened to int directly; the values below 65536 in isEmoji are matched
                        // this way.
                        codePoint = textChars[i];
                    }
                    isEmoji = isEmoji(codePoint);
                    if (isEmoji) {
                        // For a pair the span must start at the high surrogate, one unit back, so
                        // both halves get the font. In the length-3 example above the span covers
                        // [1, 3); a single char at i covers [i, i+1).
                        int position = isSurrogatePair ? i - 1 : i;
                        // Each matched emoji gets its own span object, but all of them share the
                        // one Typeface cached by FontProvider. With SPAN_EXCLUSIVE_INCLUSIVE, text
                        // later inserted right after the span's end is drawn with the emoji font
                        // too, while text inserted at its start is not.
                        spanned.setSpan(new CustomTypefaceSpan(FontProvider.getInstance(context).getFontEmoji()), position, i + 1,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }
                // The index always advances by exactly one, so every unit is visited once; high
                // surrogates are visited but do nothing until their low surrogate is reached.
                i++;
            }

            // The builder is returned only on the pre-M path, so callers get a plain String or a
            // Spanned depending on the device.
            emojiText = spanned;
        }
        return emojiText;
    }

    /**
     * Returns true only for values listed as case labels and false for anything else, including
     * the -1 sentinel from ensure. The labels are not in numeric order, with the smaller values at
     * the end, but order has no effect on a switch. To support another code point, add one more
     * label before result = true. Java rejects duplicate case labels, so a value can't be listed
     * twice.
     */
    private static boolean isEmoji(int val) {
        boolean result;
        switch (val) {
            case 12336:
            case 12349:
            case 12951:
            case 12953:
            case 126980:
            case 127183:
            case 127344:
            case 127345:
            case 127358:
            case 127359:
            case 127374:
            case 127377:
            case 127378:
            case 127379:
            case 127380:
            case 127381:
            case 127382:
            case 127383:
            case 127384:
            case 127385:
            case 127386:
            case 127463:
            case 127464:
            case 127465:
            case 127466:
            case 127467:
            case 127468:
            case 127470:
            case 127471:
            case 127472:
            case 127475:
            case 127477:
            case 127479:
            case 127480:
            case 127481:
            case 127482:
            case 127489:
            case 127490:
            case 127514:
            case 127535:
            case 127538:
            case 127539:
            case 127540:
            case 127541:
            case 127542:
            case 127543:
            case 127544:
            case 127545:
            case 127546:
            case 127568:
            case 127569:
            case 127744:
            case 127745:
            case 127746:
            case 127747:
            case 127748:
            case 127749:
            case 127750:
            case 127751:
            case 127752:
            case 127753:
            case 127754:
            case 127755:
            case 127756:
            case 127759:
            case 127761:
            case 127763:
            case 127764:
            case 127765:
            case 127769:
            case 127771:
            case 127775:
            case 127776:
            case 127792:
            case 127793:
            case 127796:
            case 127797:
            case 127799:
            case 127800:
            case 127801:
            case 127802:
            case 127803:
            case 127804:
            case 127805:
            case 127806:
            case 127807:
            case 127808:
            case 127809:
            case 127810:
            case 127811:
            case 127812:
            case 127813:
            case 127814:
            case 127815:
            case 127816:
            case 127817:
            case 127818:
            case 127820:
            case 127821:
            case 127822:
            case 127823:
            case 127825:
            case 127826:
            case 127827:
            case 127828:
            case 127829:
            case 127830:
            case 127831:
            case 127832:
            case 127833:
            case 127834:
            case 127835:
            case 127836:
            case 127837:
            case 127838:
            case 127839:
            case 127840:
            case 127841:
            case 127842:
            case 127843:
            case 127844:
            case 127845:
            case 127846:
            case 127847:
            case 127848:
            case 127849:
            case 127850:
            case 127851:
            case 127852:
            case 127853:
            case 127854:
            case 127855:
            case 127856:
            case 127857:
            case 127858:
            case 127859:
            case 127860:
            case 127861:
            case 127862:
            case 127863:
            case 127864:
            case 127865:
            case 127866:
            case 127867:
            case 127872:
            case 127873:
            case 127874:
            case 127875:
            case 127876:
            case 127877:
            case 127878:
            case 127879:
            case 127880:
            case 127881:
            case 127882:
            case 127883:
            case 127884:
            case 127885:
            case 127886:
            case 127887:
            case 127888:
            case 127889:
            case 127890:
            case 127891:
            case 127904:
            case 127905:
            case 127906:
            case 127907:
            case 127908:
            case 127909:
            case 127910:
            case 127911:
            case 127912:
            case 127913:
            case 127914:
            case 127915:
            case 127916:
            case 127917:
            case 127918:
            case 127919:
            case 127920:
            case 127921:
            case 127922:
            case 127923:
            case 127924:
            case 127925:
            case 127926:
            case 127927:
            case 127928:
            case 127929:
            case 127930:
            case 127931:
            case 127932:
            case 127933:
            case 127934:
            case 127935:
            case 127936:
            case 127937:
            case 127938:
            case 127939:
            case 127940:
            case 127942:
            case 127944:
            case 127946:
            case 127968:
            case 127969:
            case 127970:
            case 127971:
            case 127973:
            case 127974:
            case 127975:
            case 127976:
            case 127977:
            case 127978:
            case 127979:
            case 127980:
            case 127981:
            case 127982:
            case 127983:
            case 127984:
            case 128012:
            case 128013:
            case 128014:
            case 128017:
            case 128018:
            case 128020:
            case 128023:
            case 128024:
            case 128025:
            case 128026:
            case 128027:
            case 128028:
            case 128029:
            case 128030:
            case 128031:
            case 128032:
            case 128033:
            case 128034:
            case 128035:
            case 128036:
            case 128037:
            case 128038:
            case 128039:
            case 128040:
            case 128041:
            case 128043:
            case 128044:
            case 128045:
            case 128046:
            case 128047:
            case 128048:
            case 128049:
            case 128050:
            case 128051:
            case 128052:
            case 128053:
            case 128054:
            case 128055:
            case 128056:
            case 128057:
            case 128058:
            case 128059:
            case 128060:
            case 128061:
            case 128062:
            case 128064:
            case 128066:
            case 128067:
            case 128068:
            case 128069:
            case 128070:
            case 128071:
            case 128072:
            case 128073:
            case 128074:
            case 128075:
            case 128076:
            case 128077:
            case 128078:
            case 128079:
            case 128080:
            case 128081:
            case 128082:
            case 128083:
            case 128084:
            case 128085:
            case 128086:
            case 128087:
            case 128088:
            case 128089:
            case 128090:
            case 128091:
            case 128092:
            case 128093:
            case 128094:
            case 128095:
            case 128096:
            case 128097:
            case 128098:
            case 128099:
            case 128100:
            case 128102:
            case 128103:
            case 128104:
            case 128105:
            case 128106:
            case 128107:
            case 128110:
            case 128111:
            case 128112:
            case 128113:
            case 128114:
            case 128115:
            case 128116:
            case 128117:
            case 128118:
            case 128119:
            case 128120:
            case 128121:
            case 128122:
            case 128123:
            case 128124:
            case 128125:
            case 128126:
            case 128127:
            case 128128:
            case 128129:
            case 128130:
            case 128131:
            case 128132:
            case 128133:
            case 128134:
            case 128135:
            case 128136:
            case 128137:
            case 128138:
            case 128139:
            case 128140:
            case 128141:
            case 128142:
            case 128143:
            case 128144:
            case 128145:
            case 128146:
            case 128147:
            case 128148:
            case 128149:
            case 128150:
            case 128151:
            case 128152:
            case 128153:
            case 128154:
            case 128155:
            case 128156:
            case 128157:
            case 128158:
            case 128159:
            case 128160:
            case 128161:
            case 128162:
            case 128163:
            case 128164:
            case 128165:
            case 128166:
            case 128167:
            case 128168:
            case 128169:
            case 128170:
            case 128171:
            case 128172:
            case 128174:
            case 128175:
            case 128176:
            case 128177:
            case 128178:
            case 128179:
            case 128180:
            case 128181:
            case 128184:
            case 128185:
            case 128186:
            case 128187:
            case 128188:
            case 128189:
            case 128190:
            case 128191:
            case 128192:
            case 128193:
            case 128194:
            case 128195:
            case 128196:
            case 128197:
            case 128198:
            case 128199:
            case 128200:
            case 128201:
            case 128202:
            case 128203:
            case 128204:
            case 128205:
            case 128206:
            case 128207:
            case 128208:
            case 128209:
            case 128210:
            case 128211:
            case 128212:
            case 128213:
            case 128214:
            case 128215:
            case 128216:
            case 128217:
            case 128218:
            case 128219:
            case 128220:
            case 128221:
            case 128222:
            case 128223:
            case 128224:
            case 128225:
            case 128226:
            case 128227:
            case 128228:
            case 128229:
            case 128230:
            case 128231:
            case 128232:
            case 128233:
            case 128234:
            case 128235:
            case 128238:
            case 128240:
            case 128241:
            case 128242:
            case 128243:
            case 128244:
            case 128246:
            case 128247:
            case 128249:
            case 128250:
            case 128251:
            case 128252:
            case 128259:
            case 128266:
            case 128267:
            case 128268:
            case 128269:
            case 128270:
            case 128271:
            case 128272:
            case 128273:
            case 128274:
            case 128275:
            case 128276:
            case 128278:
            case 128279:
            case 128280:
            case 128281:
            case 128282:
            case 128283:
            case 128284:
            case 128285:
            case 128286:
            case 128287:
            case 128288:
            case 128289:
            case 128290:
            case 128291:
            case 128292:
            case 128293:
            case 128294:
            case 128295:
            case 128296:
            case 128297:
            case 128298:
            case 128299:
            case 128302:
            case 128303:
            case 128304:
            case 128305:
            case 128306:
            case 128307:
            case 128308:
            case 128309:
            case 128310:
            case 128311:
            case 128312:
            case 128313:
            case 128314:
            case 128315:
            case 128316:
            case 128317:
            case 128336:
            case 128337:
            case 128338:
            case 128339:
            case 128340:
            case 128341:
            case 128342:
            case 128343:
            case 128344:
            case 128345:
            case 128346:
            case 128347:
            case 128507:
            case 128508:
            case 128509:
            case 128510:
            case 128511:
            case 128513:
            case 128514:
            case 128515:
            case 128516:
            case 128517:
            case 128518:
            case 128521:
            case 128522:
            case 128523:
            case 128524:
            case 128525:
            case 128527:
            case 128530:
            case 128531:
            case 128532:
            case 128534:
            case 128536:
            case 128538:
            case 128540:
            case 128541:
            case 128542:
            case 128544:
            case 128545:
            case 128546:
            case 128547:
            case 128548:
            case 128549:
            case 128552:
            case 128553:
            case 128554:
            case 128555:
            case 128557:
            case 128560:
            case 128561:
            case 128562:
            case 128563:
            case 128565:
            case 128567:
            case 128568:
            case 128569:
            case 128570:
            case 128571:
            case 128572:
            case 128573:
            case 128574:
            case 128575:
            case 128576:
            case 128581:
            case 128582:
            case 128583:
            case 128584:
            case 128585:
            case 128586:
            case 128587:
            case 128588:
            case 128589:
            case 128590:
            case 128591:
            case 128640:
            case 128643:
            case 128644:
            case 128645:
            case 128647:
            case 128649:
            case 128652:
            case 128655:
            case 128657:
            case 128658:
            case 128659:
            case 128661:
            case 128663:
            case 128665:
            case 128666:
            case 128674:
            case 128676:
            case 128677:
            case 128679:
            case 128680:
            case 128681:
            case 128682:
            case 128683:
            case 128684:
            case 128685:
            case 128690:
            case 128694:
            case 128697:
            case 128698:
            case 128699:
            case 128700:
            case 128701:
            case 128702:
            case 128704:
            case 169:
            case 174:
            case 8194:
            case 8195:
            case 8197:
            case 8252:
            case 8265:
            case 8482:
            case 8505:
            case 8596:
            case 8597:
            case 8598:
            case 8599:
            case 8600:
            case 8601:
            case 8617:
            case 8618:
            case 8986:
            case 8987:
            case 9193:
            case 9194:
            case 9195:
            case 9196:
            case 9200:
            case 9203:
            case 9410:
            case 9642:
            case 9643:
            case 9654:
            case 9664:
            case 9723:
            case 9724:
            case 9725:
            case 9726:
            case 9728:
            case 9729:
            case 9742:
            case 9745:
            case 9748:
            case 9749:
            case 9757:
            case 9786:
            case 9800:
            case 9801:
            case 9802:
            case 9803:
            case 9804:
            case 9805:
            case 9806:
            case 9807:
            case 9808:
            case 9809:
            case 9810:
            case 9811:
            case 9824:
            case 9827:
            case 9829:
            case 9830:
            case 9832:
            case 9851:
            case 9855:
            case 9875:
            case 9888:
            case 9889:
            case 9898:
            case 9899:
            case 9917:
            case 9918:
            case 9924:
            case 9925:
            case 9934:
            case 9940:
            case 9962:
            case 9970:
            case 9971:
            case 9973:
            case 9978:
            case 9981:
            case 9986:
            case 9989:
            case 9992:
            case 9993:
            case 9994:
            case 9995:
            case 9996:
            case 9999:
            case 10002:
            case 10004:
            case 10006:
            case 10024:
            case 10035:
            case 10036:
            case 10052:
            case 10055:
            case 10060:
            case 10062:
            case 10067:
            case 10068:
            case 10069:
            case 10071:
            case 10084:
            case 10133:
            case 10134:
            case 10135:
            case 10145:
            case 10160:
            case 10548:
            case 10549:
            case 11013:
            case 11014:
            case 11015:
            case 11035:
            case 11036:
            case 11088:
            case 11093:
                // Every listed value falls through the empty labels above to this single
                // assignment.
                result = true;
                break;
            default:
                // Any code point not listed, and the -1 sentinel, land here, and the caller then
                // leaves that unit without a span.
                result = false;
                break;
        }
        return result;
    }

    /**
     * Lazy singleton that loads the emoji typeface once and keeps it in a static field, so every
     * span created by ensure reuses the same Typeface instead of reading the asset again.
     */
    private static class FontProvider {
        /**
         * Path relative to the app's assets directory; the file must be packaged there for the
         * constructor to load it.
         */
        private static final String PATH_EMOJI = "fonts/AndroidEmoji.ttf";

        private static FontProvider mInstance;

        /**
         * Only the context passed on the first call is used. Later calls ignore their argument and
         * return the cached instance.
         */
        public static FontProvider getInstance(Context context) {
            if (mInstance == null) {
                // The application context is used to reach the assets; the constructor only reads
                // from it and does not store it.
                mInstance = new FontProvider(context.getApplicationContext());
            }
            return mInstance;
        }

        private Typeface mFontEmoji;

        private FontProvider(Context context) {
            // The font is read from assets exactly once, when the singleton is first built.
            mFontEmoji = Typeface.createFromAsset(context.getAssets(), PATH_EMOJI);
        }

        public Typeface getFontEmoji() {
            return mFontEmoji;
        }
    }

    /**
     * A span that replaces the paint's typeface with the emoji font. It extends
     * MetricAffectingSpan so the swap applies both when text is measured and when it is drawn. If
     * only drawing used the new font, widths would be laid out with the original font and the
     * glyphs could overlap or leave gaps.
     */
    private static class CustomTypefaceSpan extends MetricAffectingSpan {
        private final Typeface mTypeface;

        public CustomTypefaceSpan(final Typeface typeface) {
            mTypeface = typeface;
        }

        /**
         * Called before the spanned range is drawn.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            apply(ds);
        }

        /**
         * Called before the spanned range is measured, so the line layout uses the emoji font's
         * widths.
         */
        @Override
        public void updateMeasureState(TextPaint paint) {
            apply(paint);
        }

        /**
         * Keeps the bold or italic style the surrounding text asked for when the emoji typeface
         * lacks it. fake holds the style bits that the old typeface has and mTypeface does not.
         * For example, if the old style is BOLD and the emoji font's style is 0, fake is BOLD & ~0
         * = BOLD, so bold is simulated; if the emoji font were itself bold, fake would be 0 and
         * nothing would be simulated. A paint with no typeface counts as style 0, so nothing is
         * faked.
         */
        private void apply(Paint paint) {
            Typeface oldTypeface = paint.getTypeface();
            int oldStyle = oldTypeface == null ? 0 : oldTypeface.getStyle();
            int fake = oldStyle & ~mTypeface.getStyle();
            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fake & Typeface.ITALIC) != 0) {
                // The negative skew slants the glyphs to imitate the italic that the emoji font
                // does not provide.
                paint.setTextSkewX(-0.25f);
            }
            // The typeface is replaced last, because the old style has to be read from the paint
            // before it is overwritten.
            paint.setTypeface(mTypeface);
        }
    }

}
