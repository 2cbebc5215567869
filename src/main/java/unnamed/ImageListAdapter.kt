/*
 * Abstract RecyclerView adapter that inflates each row from the layout id returned by getItemType
 * and builds its holder through createViewHolder, leaving item counting and binding to subclasses.
 * Its init block attaches one scroll listener chosen by the RecyclerView's layout manager. That
 * listener calls loadMoreListener when few items remain below the visible ones, and it toggles the
 * optional ImageView c after a threshold position. The loadingMore flag is shared between the
 * listener and callers: the listener sets it when requesting more data, and the next request waits
 * until a caller resets it.
 */
package unnamed

import android.app.Activity
import android.util.SparseBooleanArray
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

abstract class ImageListAdapter<T>(
    activity: Activity,
    listItems: ArrayList<T>,
    view: RecyclerView,
    i: Int,
    c: ImageView?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is the number of items left past the visible position at which the next page is
     * requested. For example, 40 items with position 25 visible gives 40 <= 25 + 15, so loading
     * starts, while position 24 gives 40 <= 39, which is false.
     */
    private val prefetchThreshold = 15
    /**
     * getSelectedPositions reads only the keys of this sparse array, in ascending key order, so
     * the boolean values are never consulted.
     */
    private val selectedItems: SparseBooleanArray = SparseBooleanArray()
    var activity: Activity
    private val prefs: PreferenceHelper

    var onItemClickListener: AdapterView.OnItemClickListener? = null
        private set
    var loadMoreListener: LoadMoreListener? = null

    /**
     * The scroll listener fires onLoadMore only while this is false and sets it true right after,
     * so a caller must set it back to false once the new page is in place.
     */
    var loadingMore: Boolean = false
    /**
     * It is overwritten on each scroll callback and reset to 0 after c is shown, so it carries no
     * meaning between callbacks.
     */
    private var visibleItemPosition: Int = 0
    private var totalItemCount: Int = 0
    var items = ArrayList<Any>()
        private set
    private var dataItems: ArrayList<T>
    private val itemIndexMap = SparseIntArray()
    /**
     * The constructor argument i replaces this value in init.
     */
    var viewType: Int = Constants.DEFAULT_VIEW_TYPE

    /**
     * Positions outside dataItems, such as -1 or an index equal to its size, return -1 instead of
     * calling getItemType.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < dataItems.size && position >= 0 && position < dataItems.size) {
            getItemType(position, (dataItems[position]))
        } else -1
    }

    /**
     * The viewType is used directly as a layout resource id, so getItemType must return an
     * inflatable layout id for every position that reaches here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(viewType, parent, false)
        return createViewHolder(view, viewType)
    }

    /**
     * The returned value serves both as the view type and as the layout id inflated in
     * onCreateViewHolder.
     */
    abstract fun getItemType(position: Int, item: T): Int

    abstract fun createViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder

    fun getSelectedPositions(): List<Int> {
        val selectedPositions = ArrayList<Int>(selectedItems.size())
        for (i in 0 until selectedItems.size())
            selectedPositions.add(selectedItems.keyAt(i))
        return selectedPositions
    }

    fun setOnItemClickListener(onItemClickListener: AdapterView.OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    init {
        this.activity = activity
        this.dataItems = listItems
        this.viewType = i
        this.prefs = PreferenceHelper(activity)
        // GridLayoutManager extends LinearLayoutManager, so it must be tested first. With no
        // layout manager, or one of another type, no scroll listener is attached, and neither
        // paging nor c toggling happens.
        if (view.layoutManager is GridLayoutManager) {
            val layoutManager = view.layoutManager as GridLayoutManager
            view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Only scrolls with dy > 0 refresh the counts and may trigger paging. Scrolls in
                // the other direction change nothing here.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (dy > 0) {
                        totalItemCount = layoutManager.itemCount
                        visibleItemPosition = layoutManager.findLastVisibleItemPosition()
                        if (!loadingMore && totalItemCount <= visibleItemPosition + prefetchThreshold) {
                            loadMoreListener?.onLoadMore()
                            loadingMore = true
                        }

                        // c becomes visible once the last visible position reaches
                        // Constants.SCROLL_THRESHOLD and is hidden below it. A position of -1
                        // means no item is visible and leaves c unchanged.
                        if (c != null) {
                            if (visibleItemPosition != -1 && visibleItemPosition >= Constants.SCROLL_THRESHOLD) {
                                c.visibility = View.VISIBLE
                                visibleItemPosition = 0
                            } else if (visibleItemPosition != -1) {
                                c.visibility = View.GONE
                            }
                        }
                    }
                }

                // This runs on every scroll-state change, whatever the direction, so c is also
                // updated when a drag starts or a fling settles. The item count is refreshed only
                // when scrolling goes idle.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    visibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        totalItemCount = layoutManager.itemCount
                    }
                    if (c != null) {
                        if (visibleItemPosition != -1 && visibleItemPosition >= Constants.SCROLL_THRESHOLD) {
                            c.visibility = View.VISIBLE
                            visibleItemPosition = 0
                        } else if (visibleItemPosition != -1) {
                            c.visibility = View.GONE
                        }
                    }
                }
            })
        } else if (view.layoutManager is LinearLayoutManager) {
            val layoutManager = view.layoutManager as LinearLayoutManager
            view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // It follows the same rules as the grid branch, using the linear manager's last
                // visible position.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (dy > 0) {
                        totalItemCount = layoutManager.itemCount
                        visibleItemPosition = layoutManager.findLastVisibleItemPosition()
                        if (!loadingMore && totalItemCount <= visibleItemPosition + prefetchThreshold) {
                            loadMoreListener?.onLoadMore()
                            loadingMore = true
                        }

                        if (c != null) {
                            if (visibleItemPosition != -1 && visibleItemPosition >= Constants.SCROLL_THRESHOLD) {
                                c.visibility = View.VISIBLE
                                visibleItemPosition = 0
                            } else if (visibleItemPosition != -1) {
                                c.visibility = View.GONE
                            }
                        }
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    visibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        totalItemCount = layoutManager.itemCount
                    }
                    if (c != null) {
                        if (visibleItemPosition != -1 && visibleItemPosition >= Constants.SCROLL_THRESHOLD) {
                            c.visibility = View.VISIBLE
                            visibleItemPosition = 0
                        } else if (visibleItemPosition != -1) {
                            c.visibility = View.GONE
                        }
                    }
                }
            })
        } else if (view.layoutManager is StaggeredGridLayoutManager) {
            val layoutManager = view.layoutManager as StaggeredGridLayoutManager
            view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (dy > 0) {
                        totalItemCount = layoutManager.itemCount
                        // Staggered grids use the first visible position of the first span. The
                        // paging test is therefore measured from the top of the screen, so it
                        // fires later than in the other two branches.
                        visibleItemPosition =
                            layoutManager.findFirstVisibleItemPositions(IntArray(layoutManager.spanCount))[0]
                        if (!loadingMore && totalItemCount <= visibleItemPosition + prefetchThreshold) {
                            loadMoreListener?.onLoadMore()
                            loadingMore = true
                        }

                        if (c != null) {
                            if (visibleItemPosition != -1 && visibleItemPosition >= Constants.SCROLL_THRESHOLD) {
                                c.visibility = View.VISIBLE
                                visibleItemPosition = 0
                            } else if (visibleItemPosition != -1) {
                                c.visibility = View.GONE
                            }
                        }
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    visibleItemPosition =
                        layoutManager.findFirstVisibleItemPositions(IntArray(layoutManager.spanCount))[0]
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        totalItemCount = layoutManager.itemCount
                    }
                    if (c != null) {
                        if (visibleItemPosition != -1 && visibleItemPosition >= Constants.SCROLL_THRESHOLD) {
                            c.visibility = View.VISIBLE
                            visibleItemPosition = 0
                        } else if (visibleItemPosition != -1) {
                            c.visibility = View.GONE
                        }
                    }
                }
            })
        }
    }

    /**
     * This replaces the reference to items without copying it and without notifying the adapter of
     * any change.
     */
    fun setItems(items: ArrayList<Any>) {
        this.items = items
    }

}
