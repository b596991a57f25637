/*
 * Holds a chart record: a Long id plus five strings for content, category, title and the two axis
 * labels. It has getters and setters for each field. It can be packed into an Android Parcel, with
 * writeToParcel and the Parcel constructor working as a pair in one fixed field order. CREATOR
 * lets the platform rebuild single objects and arrays from that parcel.
 */
package com.elverio.xiaoxi.editimage.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BambooGraph implements Parcelable {

        private Long chartId;
        private String content;
        private String category;
        private String title;
        private String verticalLabel;
        private String horizontalLabel;

        /**
         * Reads the fields in exactly the order writeToParcel writes them (id, content, category,
         * title, vertical label, horizontal label); any change to one order must be mirrored in
         * the other, or values land in the wrong fields.
         */
        public BambooGraph(Parcel in) {
                // readValue returns an Object, so the cast is needed; a null written by writeValue
                // comes back as null rather than throwing.
                this.chartId = (Long) in.readValue(Long.class.getClassLoader());
                this.content = in.readString();
                this.category = in.readString();
                this.title = in.readString();
                this.verticalLabel = in.readString();
                this.horizontalLabel = in.readString();
        }

        public BambooGraph(Long chartId, String content, String category, String title, String verticalLabel, String horizontalLabel) {
                this.chartId = chartId;
                this.content = content;
                this.category = category;
                this.title = title;
                this.verticalLabel = verticalLabel;
                this.horizontalLabel = horizontalLabel;
        }

        /**
         * 0 because the parcel carries only a Long and strings, no file descriptors.
         */
        @Override
        public int describeContents() {
                return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
                // Written first because the Parcel constructor reads the id first. writeValue
                // keeps a null id (no-argument constructor) null.
                dest.writeValue(chartId);
                dest.writeString(content);
                dest.writeString(category);
                dest.writeString(title);
                dest.writeString(verticalLabel);
                dest.writeString(horizontalLabel);
        }

        /**
         * Used by the platform to unparcel; createFromParcel delegates to the Parcel constructor,
         * and newArray gives an array of nulls of the requested size.
         */
        public static final Creator<BambooGraph> CREATOR = new Creator<BambooGraph>() {
                @Override
                public BambooGraph createFromParcel(Parcel in) {
                        return new BambooGraph(in);
                }

                @Override
                public BambooGraph[] newArray(int size) {
                        return new BambooGraph[size];
                }
        };
        /**
         * Leaves every field null; writeValue and writeString both carry those nulls through a
         * parcel round trip.
         */
        public BambooGraph() {
        }

        public Long getChartId() {
                return chartId;
        }

        public void setChartId(Long chartId) {
                this.chartId = chartId;
        }

        public String getContent() {
                return content;
        }

        public void setContent(String content) {
                this.content = content;
        }

        public String getCategory() {
                return category;
        }

        public void setCategory(String category) {
                this.category = category;
        }

        public String getTitle() {
                return title;
        }

        public void setTitle(String title) {
                this.title = title;
        }

        public String getVerticalLabel() {
                return verticalLabel;
        }

        public void setVerticalLabel(String verticalLabel) {
                this.verticalLabel = verticalLabel;
        }

        public String getHorizontalLabel() {
                return horizontalLabel;
        }

        public void setHorizontalLabel(String horizontalLabel) {
                this.horizontalLabel = horizontalLabel;
        }
}
