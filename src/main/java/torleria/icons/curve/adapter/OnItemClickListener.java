/*
 * Callback the adapters invoke with the position of a tapped item.
 */
package torleria.icons.curve.adapter;

public interface OnItemClickListener {
    public void onItemClick(int id);
}
