/**
 * Stand-in for the Google Analytics library's event hit builder, written for this project: only
 * the members the app calls.
 */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hit builders; only the event one is used.
 */
public class HitBuilders {

    /**
     * Builds an event hit. Keys: "&t" hit type ("event"), "&ec" category, "&ea" action, "&el" label.
     */
    public static class EventBuilder {

        private final Map<String, String> hit = new LinkedHashMap<>();

        /**
         * @param category event category
         * @param action   event action
         */
        public EventBuilder(String category, String action) {
            hit.put("&t", "event");
            hit.put("&ec", category);
            hit.put("&ea", action);
        }

        /** Sets the event label. */
        public EventBuilder setLabel(String label) {
            hit.put("&el", label);
            return this;
        }

        /** @return the hit as a new map */
        public Map<String, String> build() {
            return new LinkedHashMap<>(hit);
        }
    }
}
