package builder;

import widget.TableGroup;

/**
 * Builds a TableGroup holding its children.
 */
public class GroupBuilder extends HealthBarBuilder<TableGroup, GroupBuilder> {
    private boolean transform = true;

    public static GroupBuilder create() {
        return new GroupBuilder();
    }

    /** Group.setTransform: false draws faster but ignores the group's scale and rotation. */
    public GroupBuilder transform(boolean transform) {
        this.transform = transform;
        return this;
    }

    @Override
    TableGroup newActor() {
        TableGroup group = new TableGroup();
        group.setTransform(transform);
        return group;
    }
}
