/*
 * Named path built from an array of PathNode. The copy constructor and setPathData both deep-copy
 * nodes, so a path never shares node objects with its source. setPathData overwrites the existing
 * nodes in place when the new data has the same shape.
 */
package unnamed;

public abstract class VPath extends PathBase {
    public PathNode[] pathData = null;
    public int flags;
    public String pathName;

    public VPath() {
        flags = 0;
    }

    /**
     * The source must already have pathData, or reading its length throws NullPointerException.
     */
    public VPath(VPath copy) {
        flags = 0;
        pathName = copy.pathName;
        PathNode[] copied = new PathNode[copy.pathData.length];
        for (int i = 0; i < copy.pathData.length; i++) {
            copied[i] = new PathNode(copy.pathData[i]);
        }
        pathData = copied;
    }

    public String getPathName() {
        return pathName;
    }

    public PathNode[] getPathData() {
        return pathData;
    }

    public void setPathData(PathNode[] pathData) {
        // nodes are updated in place only when every node keeps its type and parameter count
        boolean sameShape = this.pathData != null && pathData != null && this.pathData.length == pathData.length;
        for (int i = 0; sameShape && i < this.pathData.length; i++) {
            if (this.pathData[i].type != pathData[i].type
                    || this.pathData[i].params.length != pathData[i].params.length) {
                sameShape = false;
            }
        }
        // For example, two existing nodes and two incoming nodes with matching types and parameter
        // counts are updated in place. A single differing parameter count replaces the whole array
        // with fresh copies. The argument must not be null on this branch.
        if (!sameShape) {
            PathNode[] copied = new PathNode[pathData.length];
            for (int i = 0; i < pathData.length; i++) {
                copied[i] = new PathNode(pathData[i]);
            }
            this.pathData = copied;
        } else {
            // Writing into the existing nodes avoids allocation, and anyone holding these node
            // objects sees the new values.
            for (int i = 0; i < pathData.length; i++) {
                this.pathData[i].type = pathData[i].type;
                for (int j = 0; j < pathData[i].params.length; j++) {
                    this.pathData[i].params[j] = pathData[i].params[j];
                }
            }
        }
    }
}
