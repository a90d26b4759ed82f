/*
 * Category list in which each ClassItem carries an int classId, a name and an icon; classList
 * starts empty rather than null.
 */
package app.http.response;

import java.util.ArrayList;
import java.util.List;

public class ClassListResponse {

    private List<ClassItem> classList = new ArrayList<>();

    public List<ClassItem> getClassList() {
        return classList;
    }

    public static class ClassItem {
        /**
         * classId : 1
         * className : 美容护肤
         */

        private int classId;
        private String className;
        private String icon;

        public int getClassId() {
            return classId;
        }

        public String getClassName() {
            return className;
        }

        public String getIcon() {
            return icon;
        }
    }
}
