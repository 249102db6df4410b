/*
 * Callbacks for taps and long presses on rows, receiving data indices.
 */
package md.cc.Recyclerview;

public interface RecyclerItemViewListener {

    void onItemClick(RecyclerAdapter.AdapterHolder holder, int position);

    void onItemLongClick(RecyclerAdapter.AdapterHolder holder, int position);


}
