/*
 * Common type for main menus, exposing showNotify so a menu can update its entries.
 */
package mgame.ui;

public interface IMainMenuDialog {
	public void showNotify();
}
