/*
 * Holds the options of a sort dropdown built in the app; each option pairs a label with an int
 * type.
 */
package com.training.Bean;

import java.util.List;

/**
 * A sort dropdown (local, not from the server): childType 1 default, 2 ascending, 3 descending.
 */
public class SearchOrderBean {

    private List<MyData> data;

    public List<MyData> getData() {
        return data;
    }

    public void setData(List<MyData> data) {
        this.data = data;
    }

    public static class MyData {

        private String childName;
        /**
         * Only the values 1, 2 and 3 are described; the setter accepts any int without checking.
         */
        private int childType;

        public String getChildName() {
            return childName;
        }

        public void setChildName(String childName) {
            this.childName = childName;
        }

        public int getChildType() {
            return childType;
        }

        public void setChildType(int childType) {
            this.childType = childType;
        }
    }
}
