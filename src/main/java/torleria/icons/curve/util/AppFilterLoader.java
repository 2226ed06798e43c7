/*
 * Parses the raw appfilter XML resource and, at each closing item tag, reduces its component
 * attribute to a "package/activity" string in the static components list. LauncherAppLoader reads
 * that list through getComponents, so loadAppFilter has to run first. Each call appends without
 * clearing the list. Read and parse failures are printed and logged to Crashlytics, and entries
 * already collected are kept.
 */
package torleria.icons.curve.util;

import android.content.Context;

import torleria.icons.curve.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.crashlytics.android.Crashlytics;

public final class AppFilterLoader {

    /**
     * One list shared by every caller, filled only by loadAppFilter.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public static ArrayList components = new ArrayList();

    public static void loadAppFilter(Context context) {
        try (InputStream stream = context.getResources().openRawResource(R.raw.appfilter)) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(stream, null);

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String theTag;
                switch (eventType) {
                    // ignore
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    // ignore
                    case XmlPullParser.START_TAG:
                        break;
                    // ignore
                    case XmlPullParser.TEXT:
                        break;

                    case XmlPullParser.END_TAG:
                        theTag = parser.getName();
                        if (theTag.equals("item")) {
                            try {
                                // For a value such as "ComponentInfo{com.a/com.a.Main}", the part
                                // after the slash is "com.a.Main}", and dropping its last
                                // character gives "com.a.Main".
                                @SuppressWarnings("SpellCheckingInspection") String temp = parser.getAttributeValue(null, "component").split("/")[1];
                                String act = temp.substring(0, temp.length() - 1);

                                String pac = parser.getAttributeValue(null, "component")
                                        .split("/")[0];
                                // The part before the slash, "ComponentInfo{com.a", loses its
                                // first 14 characters to give "com.a", so the stored string is
                                // "com.a/com.a.Main".
                                String pack = pac.substring(14, pac.length());
                                @SuppressWarnings("SpellCheckingInspection") String componentName = pack + "/" + act;
                                components.add(componentName);
                            } catch (ArrayIndexOutOfBoundsException | StringIndexOutOfBoundsException e) {
                                e.printStackTrace();
                                Crashlytics.getInstance().core.logException(e);
                                parser.getAttributeValue(null, "component");
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }

        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
            Crashlytics.getInstance().core.logException(e);
        }

    }


    /**
     * Returns the live list, not a copy.
     */
    public static ArrayList getComponents() {
        return components;
    }
}
