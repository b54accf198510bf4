/* Stand-in: the sectioned-adapter library's section parameters (SectionedRecyclerViewAdapter is not served here): a section's item layout and, if it has one, its header layout. */
package lib.recycler.section.adapter;

public class ListSectionParams {
    final int itemLayout;
    final Integer headerLayout;

    private ListSectionParams(Builder builder) {
        itemLayout = builder.itemLayout;
        headerLayout = builder.headerLayout;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private int itemLayout;
        private Integer headerLayout;

        public Builder itemLayout(int layout) {
            itemLayout = layout;
            return this;
        }

        public Builder headerLayout(int layout) {
            headerLayout = layout;
            return this;
        }

        public ListSectionParams build() {
            return new ListSectionParams(this);
        }
    }
}
