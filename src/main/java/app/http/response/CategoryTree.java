/*
 * Three-level category tree for a picker: CategoryTree holds CategoryNode children, which hold
 * CategoryLeaf children. Each level returns its name from getPickerViewText, the text shown for it
 * in the picker.
 */
package app.http.response;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class CategoryTree implements IPickerViewData {
    private String code;

    public List<CategoryNode> getChildren() {
        return children;
    }

    private String name;

    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * No initializer, so getChildren returns null when no list is assigned; check before
     * iterating.
     */
    private List<CategoryNode> children;

    public static class CategoryNode implements IPickerViewData {
        private String code;
        private String name;

        @Override
        public String getPickerViewText() {
            return name;
        }

        public List<CategoryLeaf> getChildren() {
            return children;
        }

        private List<CategoryLeaf> children;

        public static class CategoryLeaf implements IPickerViewData {
            private String code;

            /**
             * Only leaves have setters, so a leaf can be created and filled in code.
             */
            public void setCode(String code) {
                this.code = code;
            }

            public void setName(String name) {
                this.name = name;
            }

            private String name;

            @Override
            public String getPickerViewText() {
                return name;
            }
        }
    }
}
