package d.k.a.d.response;

import app.picker.model.DisplayItem;

import java.util.List;

/**
 * Three-level category tree for the picker; each level shows its name as the display text.
 */
public class CategoryTree implements DisplayItem {
    private String code;

    /**
     * Null when the node has no children in the data.
     */
    public List<CategoryNode> getChildren() {
        return children;
    }

    private String name;

    @Override
    public String getDisplayText() {
        return name;
    }

    private List<CategoryNode> children;

    public static class CategoryNode implements DisplayItem {
        private String code;
        private String name;

        @Override
        public String getDisplayText() {
            return name;
        }

        public List<CategoryLeaf> getChildren() {
            return children;
        }

        private List<CategoryLeaf> children;

        /**
         * Leaf entries are the only level with setters, so code can build one by hand.
         */
        public static class CategoryLeaf implements DisplayItem {
            private String code;

            public void setCode(String code) {
                this.code = code;
            }

            public void setName(String name) {
                this.name = name;
            }

            private String name;

            @Override
            public String getDisplayText() {
                return name;
            }
        }
    }
}
