// Stand-in for the niuedu ListTree module: a tree of nodes shown as a flat list. The "plane
// index" of a node is its row among the nodes shown now, i.e. those whose ancestors are all
// expanded. Nodes start collapsed.
package com.niuedu;

import java.util.ArrayList;
import java.util.List;

public class ListTree {
    private final TreeNode root = new TreeNode(null, null, 0);
    private final List<TreeNode> shown = new ArrayList<>();

    /** Adds a node with data as the last child of parent (null: a top-level node). */
    public TreeNode addNode(TreeNode parent, Object data, int layoutResId) {
        TreeNode node = new TreeNode(parent == null ? root : parent, data, layoutResId);
        node.parent.children.add(node);
        refresh();
        return node;
    }

    public int size() {
        return shown.size();
    }

    public TreeNode getNodeByPlaneIndex(int index) {
        return shown.get(index);
    }

    public int getNodePlaneIndex(TreeNode node) {
        return shown.indexOf(node);
    }

    /** Returns how many rows appear below the node. */
    public int expandNode(int planeIndex) {
        return setExpand(shown.get(planeIndex), true);
    }

    /** Returns how many rows below the node disappear. */
    public int collapseNode(int planeIndex) {
        return setExpand(shown.get(planeIndex), false);
    }

    private int setExpand(TreeNode node, boolean expand) {
        int before = shown.size();
        node.expand = expand;
        refresh();
        return Math.abs(shown.size() - before);
    }

    private void refresh() {
        shown.clear();
        addShown(root);
    }

    private void addShown(TreeNode node) {
        for (TreeNode child : node.children) {
            shown.add(child);
            if (child.expand) addShown(child);
        }
    }

    public static class TreeNode {
        private final TreeNode parent;
        private final List<TreeNode> children = new ArrayList<>();
        private final Object data;
        private final int layoutResId;
        private boolean expand;
        private boolean checked;
        private boolean showExpandIcon = true;

        TreeNode(TreeNode parent, Object data, int layoutResId) {
            this.parent = parent;
            this.data = data;
            this.layoutResId = layoutResId;
        }

        public Object getData() {
            return data;
        }

        public int getLayoutResId() {
            return layoutResId;
        }

        public boolean isExpand() {
            return expand;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isShowExpandIcon() {
            return showExpandIcon;
        }

        public void setShowExpandIcon(boolean showExpandIcon) {
            this.showExpandIcon = showExpandIcon;
        }

        public boolean hasChildren() {
            return !children.isEmpty();
        }

        /** 0 for a top-level node. */
        public int getLevel() {
            int level = -1;
            for (TreeNode node = parent; node != null; node = node.parent) level++;
            return level;
        }
    }
}
