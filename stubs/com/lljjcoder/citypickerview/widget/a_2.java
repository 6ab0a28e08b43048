/*
 * Stand-in for the city picker (named com.lljjcoder.citypickerview.widget.a_2 by its caller,
 * EditAddressActivity; a_3 is its builder, b_2 its listener). This host has no city data and shows
 * no picker: the builder only stores its settings, a() (show) shows nothing, and a(listener) keeps
 * the listener, which hears nothing unless a test calls it.
 */
package com.lljjcoder.citypickerview.widget;

import android.content.Context;

public class a_2 {

    /** Told the chosen province, city and district, or that the picker was cancelled. */
    public interface b_2 {

        void a(String... cityInfo);

        void a();
    }

    /** Builder; the caller's settings are kept as given. */
    public static class a_3 {

        private final Context context;
        private int textSize;
        private String title;
        private int backgroundPop;
        private int textColor;
        // the five String settings (title bar and button colours, default province), in call order a, b, e, f, d
        private String stringA;
        private String stringB;
        private String stringE;
        private String stringF;
        private String stringD;
        private boolean provinceCyclic;
        private boolean cityCyclic;
        private boolean districtCyclic;
        private int visibleItems;
        private int itemPadding;
        private boolean onlyProvinceAndCity;

        public a_3(Context context) {
            this.context = context;
        }

        public a_3 c(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public a_3 c(String title) {
            this.title = title;
            return this;
        }

        public a_3 a(int backgroundPop) {
            this.backgroundPop = backgroundPop;
            return this;
        }

        public a_3 a(String value) {
            stringA = value;
            return this;
        }

        public a_3 b(String value) {
            stringB = value;
            return this;
        }

        public a_3 e(String value) {
            stringE = value;
            return this;
        }

        public a_3 f(String value) {
            stringF = value;
            return this;
        }

        public a_3 d(String value) {
            stringD = value;
            return this;
        }

        public a_3 b(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public a_3 b(boolean provinceCyclic) {
            this.provinceCyclic = provinceCyclic;
            return this;
        }

        public a_3 c(boolean cityCyclic) {
            this.cityCyclic = cityCyclic;
            return this;
        }

        public a_3 d(boolean districtCyclic) {
            this.districtCyclic = districtCyclic;
            return this;
        }

        public a_3 d(int visibleItems) {
            this.visibleItems = visibleItems;
            return this;
        }

        public a_3 e(int itemPadding) {
            this.itemPadding = itemPadding;
            return this;
        }

        public a_3 a(boolean onlyProvinceAndCity) {
            this.onlyProvinceAndCity = onlyProvinceAndCity;
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }
    }

    private final a_3 settings;
    private b_2 listener;

    private a_2(a_3 settings) {
        this.settings = settings;
    }

    /** Show: nothing is shown on this host. */
    public void a() {
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }
}
