// Stand-in for JSR 184 (M3G), which no registry serves: only what the game calls. It renders nothing.
package javax.microedition.m3g;

import java.util.Vector;

public class Group extends Node {
	private final Vector children = new Vector();

	public void addChild(Node child) {
		if (child == null || child == this) {
			throw new IllegalArgumentException();
		}
		this.children.addElement(child);
	}

	public Node getChild(int index) {
		return (Node)this.children.elementAt(index);
	}

	public int getChildCount() {
		return this.children.size();
	}
}
