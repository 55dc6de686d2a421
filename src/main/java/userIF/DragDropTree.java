package userIF;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree whose nodes the user can move by dragging them within the same tree. A drag always carries
 * the current selection and only the move action is offered.
 */
public class DragDropTree extends PopupTree implements DropTargetListener,
DragGestureListener {

	/**
	 * One listener instance is shared by the drags of every tree.
	 */
	static final DragSourceListener dragSourceListener = new DragSourceNoOp();

	DragSource dragSource;
	DropTarget dropTarget;

	private static final int DROP_BEFORE = 0;
	private static final int DROP_INTO = 1;
	private static final int DROP_AFTER = 2;

	public DragDropTree() {
		super();
		dragSource = DragSource.getDefaultDragSource();
		// The tree is both the gesture listener and the drop target, so drags start and end on
		// this same component.
		dragSource.createDefaultDragGestureRecognizer(this,
				DnDConstants.ACTION_MOVE, this);
		dropTarget = new DropTarget(this, this);
	}

	/**
	 * Moves the selected node to the drop point. It assumes the dragged node is still the selected
	 * one and is not the root.
	 */
	private void dropNodeAt(Object userObject, Point dropPoint) {
		DefaultTreeModel treeModel = (DefaultTreeModel) this.getModel();

		// The node being dragged
		DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) this.getSelectionPath()
				.getLastPathComponent();

		// The root receives the node when it is dropped past the last row
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) treeModel.getRoot();
		// Find out drop zone
		TreePath pathTarget = this.getPathForLocation((int) dropPoint.getX(), (int) dropPoint.getY());
		// A drop onto no row leaves the tree unchanged.
		if (pathTarget == null) {
			return;
		}

		DefaultMutableTreeNode destNode = (DefaultMutableTreeNode) pathTarget.getLastPathComponent();

		// Dropping a node onto itself or onto one of its descendants is ignored.
		if (selNode.equals(destNode) || selNode.isNodeDescendant(destNode)) {
			return;
		}

		// The position is found before the node is removed, because removing it shifts the rows
		// below.
		int action = this.findDropPosition(dropPoint, destNode);
		// Remove the drag node from its parent
		DefaultMutableTreeNode dragParent = (DefaultMutableTreeNode) selNode.getParent();
		// The index is taken before removal so nodesWereRemoved can report where the node was.
		int index = dragParent.getIndex(selNode);
		dragParent.remove(index);
		selNode.removeFromParent();
		treeModel.nodesWereRemoved(dragParent, new int[] { index },
				new DefaultMutableTreeNode[] { selNode });

		// perform node placement
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) destNode.getParent();
		switch (action) {
		case DROP_INTO: {
			destNode.add(selNode);
			treeModel.nodeStructureChanged(destNode);
			// Make sure the user can see the dropped element
			this.expandPath(new TreePath(destNode.getPath()));
			break;
		}
		case DROP_BEFORE: {
			// Nothing goes before the root, which has no parent: the node goes into it instead.
			if (parent != null) {
				parent.insert(selNode, parent.getIndex(destNode));
				treeModel.nodeStructureChanged(parent);
			} else {
				destNode.add(selNode);
				treeModel.nodeStructureChanged(destNode);
			}
			break;
		}
		case DROP_AFTER: {
			// "After" means "before the next visible row's node". With the target at row 3, the
			// node goes in front of row 4's node if both share a parent, and at the end of the
			// parent otherwise. With no row 4, or after the root's own row, it goes at the end of
			// the root.
			int row = this.getRowForPath(pathTarget);
			pathTarget = this.getPathForRow(row + 1);

			if (pathTarget == null || parent == null) {
				// Append at the end of the list
				rootNode.add(selNode);
				treeModel.nodeStructureChanged(rootNode);
			} else {
				destNode = (DefaultMutableTreeNode) pathTarget.getLastPathComponent();
				if (parent.getIndex(destNode) != -1) {
					parent.insert(selNode, parent.getIndex(destNode));
				} else {
					parent.add(selNode); // At the end if different parent
				}
				treeModel.nodeStructureChanged(parent);
			}
			break;
		}
		}
	}

	/**
	 * Counts the pixels from the drop point down to the bottom of the target row. Row 0's height
	 * stands for every row. With height 20, a count of 0-4 means after, 16 or more means before,
	 * and 5-15 means into.
	 */
	private int findDropPosition(Point dropPoint, DefaultMutableTreeNode trgtNode) {
		Rectangle bounds = this.getRowBounds(0);
		int rtnVal = 0;

		boolean searching = true;
		int ctr = 0;
		int x = (int) dropPoint.getX();
		int y = (int) dropPoint.getY();

		// Count the pixels below the drop point that still belong to the target row
		while (searching) {
			++y;
			TreePath searchNode = this.getPathForLocation(x, y);
			// Null means the pixel lies outside every row, such as a gap or the area past the last
			// row.
			if (searchNode == null) {
				// Yes, we hit a thin line.
				searching = false;
			} else if (((DefaultMutableTreeNode) searchNode.getLastPathComponent()).equals(trgtNode)) {
				++ctr;
			} else {
				searching = false; // Changed objects, stop here.
			}
		}

		if (ctr < 5) {
			// Close to the bottom edge of the row: drop after
			rtnVal = DROP_AFTER;
		} else if (ctr > bounds.height - 5) {
			// Drop before
			rtnVal = DROP_BEFORE;
		} else {
			rtnVal = DROP_INTO;
		}

		return rtnVal;
	}

	// -#### Begin Implemented DropTargetListener Methods
	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
		dtde.acceptDrag(DnDConstants.ACTION_MOVE);
	}

	@Override
	public void dragExit(DropTargetEvent dte) {
		// nothing to do.
	}

	@Override
	public void dragOver(DropTargetDragEvent dtde) {
		// nothing to do.
	}

	@Override
	public void drop(DropTargetDropEvent dtde) {
		try {
			Transferable transferable = dtde.getTransferable();
			// Only tree-node drags are taken. The move itself uses the current selection and the
			// drop point.
			if (transferable.isDataFlavorSupported(TreeNodeTransferable.nodeFlavor)) {
				dtde.acceptDrop(DnDConstants.ACTION_MOVE);
				DefaultMutableTreeNode nodeTransferData = (DefaultMutableTreeNode) transferable.getTransferData(TreeNodeTransferable.nodeFlavor);
				Object objectTransferData = transferable.getTransferData(TreeNodeTransferable.userObjectFlavor);
				dropNodeAt(objectTransferData,dtde.getLocation());
				// Completion is reported only after the tree has been rearranged.
				dtde.getDropTargetContext().dropComplete(true);
			} else {
				dtde.rejectDrop();
			}

		} catch (IOException ioe) {
			ioe.printStackTrace();
			dtde.rejectDrop();
		} catch (UnsupportedFlavorException ufe) {
			ufe.printStackTrace();
			dtde.rejectDrop();
		}

	}

	@Override
	public void dropActionChanged(DropTargetDragEvent event) {
		// nothing to do.
	}

	// From the DragGestureListener:
	@Override
	public void dragGestureRecognized(DragGestureEvent e) {
		// Get the selected node
		TreePath selPath = this.getSelectionPath();
		// With nothing selected there is nothing to drag, so the tree beeps and no drag starts.
		if (selPath == null) {
			this.getToolkit().beep();
		} else {
			DefaultMutableTreeNode dragNode = (DefaultMutableTreeNode) selPath.getLastPathComponent();
			TreeNodeTransferable transferable = new TreeNodeTransferable(dragNode);
			dragSource.startDrag(e, DragSource.DefaultMoveDrop, transferable, dragSourceListener);
		}
	}

}
