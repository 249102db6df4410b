/*
 * Wraps a RecyclerView adapter with header, footer and "load more" rows, item click handling and
 * optional animations, and keeps the data list the wrapped adapter displays. The wrapped adapter
 * is expected to forward onCreateViewHolder, onBindViewHolder, getItemViewType, getItemCount and
 * onViewAttachedToWindow here, where adapter positions are mapped to data positions. Configure
 * headers, footers, animations and the layout manager first, then call build, which attaches
 * either the adapter or its animated wrapper to the RecyclerView. While loading more, a scroll
 * listener shows the progress row and calls the listener; setDatas, addDatas, loadMoreFailed and
 * loadMoreComplete then move the row between loading, failed and hidden.
 */
package com.l1512.frame.libf;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.R;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.utils.HuiToolCtx;

import it.gmariotti.recyclerview.adapter.AlphaAnimatorAdapter;
import it.gmariotti.recyclerview.adapter.AnimatorAdapter;
import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;
import it.gmariotti.recyclerview.adapter.SlideInBottomAnimatorAdapter;
import it.gmariotti.recyclerview.adapter.SlideInLeftAnimatorAdapter;
import it.gmariotti.recyclerview.adapter.SlideInRightAnimatorAdapter;
import it.gmariotti.recyclerview.itemanimator.BaseItemAnimator;
import it.gmariotti.recyclerview.itemanimator.ScaleInOutItemAnimator;
import it.gmariotti.recyclerview.itemanimator.SlideInOutBottomItemAnimator;
import it.gmariotti.recyclerview.itemanimator.SlideInOutLeftItemAnimator;
import it.gmariotti.recyclerview.itemanimator.SlideInOutRightItemAnimator;
import it.gmariotti.recyclerview.itemanimator.SlideScaleInOutRightItemAnimator;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * 本类一般使用于列表的使用
 *
 * 此类有headerview footerview setOnLoaderMoreListener
 *
 * 包含动画模块，需要animAdapter
 *
 * build 后为真实adapter
 *
 * @param <T> 包含的数据Bean
 * @param <VH> 列表项的ViewHolder
 */
public class AdapterProxy<T, VH extends RecyclerView.ViewHolder>
{
	RecyclerView mRecyclerView;
	HuiAdapter adapter;
	/**
	 * Used to build the load-more row's views and resolve its colour resource.
	 */
	private Activity context;
	/**
	 * ViewHolder class created reflectively for data rows in onCreateViewHolder.
	 */
	private Class<VH> cls;

	/**
	 * Public and replaced wholesale by setDatas, so hold no old reference to it across a refresh.
	 */
	public List<T> datas = new ArrayList<>();
	/**
	 * Set only by figAnimationAdapter; when non-null, build attaches it instead of the plain
	 * adapter.
	 */
	public AnimatorAdapter animAdapter;
	//header footer
	private View headerView = null;
	private View footerView = null;
	private OnLoadMoreListener moreListener;
	/**
	 * Row with a spinner at child 0 and a text at child 1; setIsLoadMoreDoing and loadMoreFailed
	 * reach the children by these indexes.
	 */
	private LinearLayout loadMoreView;

	public interface OnItemClickListener
	{
		public void onItemClick(View view, int position);

		public void onItemLongClick(View view, int position);
	}

	public OnItemClickListener mOnItemClickListener;

	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener)
	{
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public AdapterProxy(Activity context, HuiAdapter adapter, RecyclerView mRecyclerView)
	{
		this.context = context;
		this.adapter = adapter;
		// Requires the adapter's class to directly extend a parameterized type whose second type
		// argument is the ViewHolder class; a raw or further subclassed adapter makes this cast or
		// index fail when the proxy is constructed.
		cls = (Class<VH>) ((ParameterizedType) adapter.getClass().getGenericSuperclass()).getActualTypeArguments()[1];
		this.mRecyclerView = mRecyclerView;
		initLoadMoreView();
	}

	/**
	 * 注意 完成生成
	 */
	public HuiAdapter build()
	{
		// Animation choices and the layout manager must be set before this call, because they are
		// read only here.
		if(animAdapter == null)
		{
			mRecyclerView.setAdapter(adapter);
		} else
		{
			mRecyclerView.setAdapter(animAdapter);
		}

		if(animItem != null)
		{
			mRecyclerView.setItemAnimator(animItem);
		}

		RecyclerView.LayoutManager llm = mRecyclerView.getLayoutManager();
		// In a grid, header, footer and load-more rows take the full span count so they fill a
		// whole row, while data rows take one cell.
		if(llm instanceof GridLayoutManager)
		{
			final GridLayoutManager gm = (GridLayoutManager) llm;
			gm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
			{
				@Override
				public int getSpanSize(int position)
				{
					if(!isLoadMoreView(position) && !isHeadView(position) && !isFootView(position))
						return 1;
					return gm.getSpanCount();
				}
			});
		}

		return adapter;
	}

	public List<T> getDatas()
	{
		return datas;
	}

	/**
	 * 服务请求处理后调用
	 */
	public void setDatas(List<T> datas)
	{
		// A refresh hides the spinner if load more is on, or otherwise turns load more back on,
		// which happens only when a listener was set.
		if(isLoadMoreEnable())
		{
			setIsLoadMoreDoing(false);
		} else
		{
			loadMoreReopen();
		}
		// A null list becomes an empty one, so getItemCount never meets null.
		this.datas = datas == null ? new ArrayList<T>() : datas;
		adapter.notifyDataSetChanged();
	}

	public void addDatas(List<T> datas)
	{
		if(isLoadMoreEnable())
		{
			setIsLoadMoreDoing(false);
		}
		// An empty page still ends the loading state above but leaves the list unchanged.
		if(datas == null || datas.size() == 0)
		{
			return;
		}
		this.datas.addAll(datas);
		if(animAdapter == null)
		{
			adapter.notifyDataSetChanged();
		} else
		{
			adapter.notifyDataSetChanged();
		}
	}


	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
	{
		try
		{
			if(i == TYPE_ITEM)
			{
				/**
				 * 注意 这后面就是 True ViewHolder了
				 */
				Constructor<VH> constructor = cls.getDeclaredConstructor(adapter.getClass(), View.class);
				constructor.setAccessible(true);

				View root = adapter.onInflaterHolderView(viewGroup);

				final VH viewHolder = constructor.newInstance(adapter, root);
				/**
				 * 注意 adapter.TO ViewHolder（这后是supper ViewHolder
				 */
				viewHolder.itemView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if(mOnItemClickListener != null)
						{
							// Layout positions count the header row, so one is subtracted to get
							// the index into datas; with a header, position 1 gives data index 0.
							int position = viewHolder.getLayoutPosition();
							if(isExistHeader())
								position = position - 1;
							mOnItemClickListener.onItemClick(viewHolder.itemView, position);
						}
					}
				});

				viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener()
				{
					@Override
					public boolean onLongClick(View v)
					{
						if(mOnItemClickListener != null)
						{
							int position = viewHolder.getLayoutPosition();
							if(isExistHeader())
								position = position - 1;

							mOnItemClickListener.onItemLongClick(viewHolder.itemView, position);
						}
						// Returning true consumes the long press, so no plain click follows it.
						return true;
					}
				});
				return viewHolder;
			} else if(i == TYPE_LOADMORE)
			{
				// Every load-more holder wraps the same loadMoreView instance.
				RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(loadMoreView)
				{
				};

				// The load-more row gets a fixed height of 50 units converted to pixels and the
				// full parent width.
				holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
						HuiToolCtx.getInstance().getPxs(50)));
				return holder;
			} else if(i == TYPE_HEADER)
			{
				return new RecyclerView.ViewHolder(headerView)
				{
				};
			} else if(i == TYPE_FOOTER)
			{
				return new RecyclerView.ViewHolder(footerView)
				{
				};
			}

		} catch(Exception e)
		{
			HuiComments.showError(e);
			// The error is shown first, then rethrown so view creation does not carry on with a
			// broken holder.
			throw new RuntimeException(e);
		}
		// Reached only for a view type none of the four constants match.
		return null;
	}

	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
	{
		// Header, footer and load-more rows are built in full in onCreateViewHolder, so only data
		// rows are bound.
		if(getItemViewType(i) == TYPE_ITEM)
		{
			int position = i;
			if(isExistHeader())
				position = i - 1;
			adapter.getView(viewHolder, position);
		}
	}

	public final int TYPE_LOADMORE = 160301;
	public final int TYPE_ITEM = 160302;
	public final int TYPE_HEADER = 160303;
	public final int TYPE_FOOTER = 160304;

	public boolean isExistHeader()
	{
		return headerView != null;
	}

	public boolean isExistFooter()
	{
		return footerView != null;
	}

	public void setHeaderView(View headerView)
	{
		this.headerView = headerView;
	}

	public void setFooterView(View footerView)
	{
		this.footerView = footerView;
	}

	private boolean isHeadView(int position)
	{
		if(headerView == null)
			return false;
		if(position == 0)
			return true;
		return false;
	}

	/**
	 * With load more on, the footer sits just above the load-more row; with 3 items, header,
	 * footer and load more, the count is 6, so the footer is position 4 and load more position 5.
	 */
	private boolean isFootView(int position)
	{
		if(footerView == null)
			return false;
		if(isLoadMoreEnable())
		{
			if(position == getItemCount() - 2)
				return true;
			return false;
		} else
		{
			if(position == getItemCount() - 1)
				return true;
			return false;
		}
	}

	/**
	 * Load more is tested first, so the last position is always the load-more row while it is on,
	 * even with a footer.
	 */
	public int getItemViewType(final int position)
	{
		if(isLoadMoreView(position))
			return TYPE_LOADMORE;
		if(isHeadView(position))
			return TYPE_HEADER;
		if(isFootView(position))
			return TYPE_FOOTER;
		return TYPE_ITEM;
	}

	/**
	 * Each extra row adds one: 3 items with a header and load more on give 5.
	 */
	public int getItemCount()
	{
		int count = datas.size();
		if(isLoadMoreEnable())
			count++;//有加载更多条目
		if(isExistFooter())
			count++;
		if(isExistHeader())
			count++;

		return count;
	}

	private boolean isLoadMoreView(int position)
	{
		return isLoadMoreEnable() && (position == getItemCount() - 1);
	}

	private boolean loadMoreEnable = false;
	/**
	 * True from when onLoadMore is fired until setDatas, addDatas or loadMoreComplete clears it;
	 * it blocks repeated triggers.
	 */
	private boolean loadMoreDoing = false;
	/**
	 * Set by loadMoreFailed so that the next idle scroll at the bottom may trigger again while
	 * loadMoreDoing is still true.
	 */
	private boolean loadMoreFailed = false;

	public void setLoadMoreEnable(boolean loadMoreEnable)
	{
		this.loadMoreEnable = loadMoreEnable;
	}

	public boolean isLoadMoreEnable()
	{
		return loadMoreEnable;
	}

	private void setIsLoadMoreDoing(boolean isDoing)
	{
		this.loadMoreDoing = isDoing;
		if(isDoing)
		{
			loadMoreView.getChildAt(0).setVisibility(View.VISIBLE);

			loadMoreView.setVisibility(View.VISIBLE);

			((TextView) loadMoreView.getChildAt(1)).setText("加载更多...");
		} else
		{
			loadMoreView.setVisibility(View.GONE);
		}
	}

	/**
	 * 完全停止 刷新 一般用于 加载所有完成时 //相当于移除了 加载更多 此方法实际会关闭且不可以关闭失败事件
	 */
	public void loadMoreComplete()
	{
		setIsLoadMoreDoing(false);
		setLoadMoreEnable(false);
	}

	/**
	 * 重启上拉加载
	 */
	public void loadMoreReopen()
	{
		// Without a listener nothing could answer a load request, so load more stays off.
		if(moreListener == null)
		{
			return;
		}

		setIsLoadMoreDoing(false);
		setLoadMoreEnable(true);
	}

	/**
	 * 上拉加载失败时
	 */
	public void loadMoreFailed()
	{
		// The spinner is hidden and the text changed, but the row stays visible so the failure
		// message can be seen.
		loadMoreFailed = true;
		loadMoreView.getChildAt(0).setVisibility(View.GONE);
		((TextView) loadMoreView.getChildAt(1)).setText("加载失败！");
	}

	/**
	 * 再要设置上拉加载更多前调用
	 */
	private void initLoadMoreView()
	{
		// Children are added spinner first, then text, the order the index lookups elsewhere
		// depend on.
		ProgressBar pBar = new ProgressBar(context);

		loadMoreView = new LinearLayout(context);
		loadMoreView.setOrientation(LinearLayout.HORIZONTAL);
		loadMoreView.setGravity(Gravity.CENTER);
		/**
		 * 注意 是setting 不是layoutparam
		 */
		loadMoreView.addView(pBar, HuiToolCtx.getInstance().getPxs(18), HuiToolCtx.getInstance().getPxs(18));
		//加载更多..
		TextView tips = new TextView(context);
		tips.setText("加载更多..");
		tips.setTextSize(14);
		tips.setPadding(HuiToolCtx.getInstance().getPxs(10), 0, 0, 0);
		tips.setTextColor(context.getResources().getColor(R.color.gray));
		loadMoreView.addView(tips);
	}

	/**
	 * 上拉加载更多
	 */
	private void setOnLoaderMoreListener(OnLoadMoreListener moreListener)
	{
		this.moreListener = moreListener;
		setLoadMoreEnable(true);
		setIsLoadMoreDoing(false);

		// The layout manager is read once here, so it must be set before this call; a later
		// replacement is not seen by the listener.
		RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();

		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			/*
                滚到底部或者拖动而来
             */
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState)
			{
				super.onScrollStateChanged(recyclerView, newState);

				// Checks run only when scrolling stops and load more is on.
				if(newState == RecyclerView.SCROLL_STATE_IDLE && isLoadMoreEnable())
				{
					//判断没有处于刷新中
					if(!loadMoreDoing || loadMoreFailed)
					{
						int lastPosition = -1;
						if(layoutManager instanceof GridLayoutManager)
						{
							GridLayoutManager gManager = (GridLayoutManager) layoutManager;
							lastPosition = gManager.findLastVisibleItemPosition();
						} else if(layoutManager instanceof StaggeredGridLayoutManager)
						{
							StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager) layoutManager;
							int visibleItemCount = staggeredManager.getSpanCount();
							// A staggered grid reports one last visible position per span, so the
							// largest of them is the true last row.
							int[] into = new int[visibleItemCount];
							staggeredManager.findLastVisibleItemPositions(into);
							lastPosition = findMax(into);
						} else
						{
							// Any other layout manager is cast to LinearLayoutManager and must be
							// one.
							LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
							lastPosition = linearManager.findLastVisibleItemPosition();
						}

						// Fires only when the last adapter position is visible and there are more
						// items than views on screen, so a list that fits entirely on screen never
						// triggers it.
						if(layoutManager.getChildCount() > 0
								&& lastPosition >= layoutManager.getItemCount() - 1
								&& layoutManager.getItemCount() > layoutManager.getChildCount())
						{
							//触发加载更多
							loadMoreFailed = false;
							setIsLoadMoreDoing(true);
							moreListener.onLoadMore();
						}
					}
				}
			}
		});
	}

	private int findMax(int[] lastPositions)
	{
		// Expects at least one element, which holds because the array length is the span count.
		int max = lastPositions[0];
		for(int value : lastPositions)
		{
			if(value > max)
			{
				max = value;
			}
		}
		return max;
	}

	public static enum AnimType
	{
		Alpha,
		Slide_left,
		Slide_right,
		Slide_bottom,
		Scale
	}

	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder)
	{
		ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
		// In a staggered grid, header, footer and load-more rows are made full-span, the
		// counterpart of the span lookup set for grids in build.
		if(isLoadMoreView(holder.getLayoutPosition())
				|| isHeadView(holder.getLayoutPosition())
				|| isFootView(holder.getLayoutPosition()))
		{
			if(lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams)
			{
				StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
				p.setFullSpan(true);
			}
		}
	}

	private BaseItemAnimator animItem;

	/**
	 * Only stores the animated wrapper; it takes effect when build attaches it, and a later call
	 * replaces an earlier choice.
	 */
	public HuiAdapter figAnimationAdapter(AnimType animType)
	{
		if(animType == null) throw new RuntimeException("animType 不能为空");
		switch(animType)
		{
			case Alpha:
				animAdapter = new AlphaAnimatorAdapter(adapter, mRecyclerView);
				break;
			case Slide_left:
				animAdapter = new SlideInLeftAnimatorAdapter(adapter, mRecyclerView);
				break;
			case Slide_right:
				animAdapter = new SlideInRightAnimatorAdapter(adapter, mRecyclerView);
				break;
			case Slide_bottom:
				animAdapter = new SlideInBottomAnimatorAdapter(adapter, mRecyclerView);
				break;
			case Scale:
				animAdapter = new ScaleInAnimatorAdapter(adapter, mRecyclerView);
				break;
		}
		return adapter;
	}

	/**
	 * Stores the item animator that build installs on the RecyclerView; call before build.
	 */
	public HuiAdapter figAnimationItem(AnimType animType)
	{
		if(animType == null) throw new RuntimeException("animType 不能为空");
		switch(animType)
		{
			case Alpha:
				animItem = new SlideScaleInOutRightItemAnimator(mRecyclerView);
				break;
			case Slide_left:
				animItem = new SlideInOutLeftItemAnimator(mRecyclerView);
				break;
			case Slide_right:
				animItem = new SlideInOutRightItemAnimator(mRecyclerView);
				break;
			case Slide_bottom:
				animItem = new SlideInOutBottomItemAnimator(mRecyclerView);
				break;
			case Scale:
				animItem = new ScaleInOutItemAnimator(mRecyclerView);
				break;
		}
		return adapter;
	}


}
