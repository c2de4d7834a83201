/*
 * Shows the signed-in user's exchange orders in a pull-to-refresh list that pages backwards by
 * order id. A pull sends a history request tagged REFRESH with LastId 0, and a load-more sends one
 * tagged LOADMORE with the smallest loaded order id. The replies come back as Otto bus events, and
 * their sender tag decides whether the list is replaced or appended to. The loading and hasMore
 * flags are shared by the listeners, the response handlers and the load-more validator. Each row
 * can start an Alipay payment or a confirm-receipt request, and that request's success event marks
 * the order completed.
 */
package com.galratro.android.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshLoadMoreListView;
import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.DateFormatter;
import com.dorrevio.framework.commonlib.util.ToastUtils;
import com.galratro.android.BaseActivity;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.pay.AlipayHelper;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.Config;
import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.api.confirmReceipt.ConfirmReceiptErrorEvent;
import com.galratro.android.api.confirmReceipt.ConfirmReceiptSuccessEvent;
import com.galratro.android.api.getExchangeHistory.GetExchangeHistoryErrorEvent;
import com.galratro.android.api.getExchangeHistory.GetExchangeHistorySuccessEvent;
import com.galratro.android.dtos.LstExchangeHistroy;
import com.galratro.android.dtos.PayInfo;
import com.galratro.android.events.BackEvent;
import com.galratro.android.events.BuySuccessEvent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ExchangeHistoryActivity extends BaseActivity
{

	@Bind(R.id.listview)
	PullToRefreshLoadMoreListView listview;
	
	/**
	 * Backing list shared with HistoryAdapter: the adapter is built on it, and addHistory,
	 * getMinOrderId and the confirm-receipt handler all read or change it directly.
	 */
	List<LstExchangeHistroy> histories = new ArrayList<>();
	
	/**
	 * True while a history request is in flight; both listeners set it and both response handlers
	 * clear it, so the validator refuses a second load-more in the meantime.
	 */
	boolean loading = false;
	
	/**
	 * Turns false after an error, a failed status, a null list or an empty page, which stops
	 * load-more until a later response brings items.
	 */
	boolean hasMore = true;
	
    HistoryAdapter adapter;

    /**
     * Built with this activity; the row pay buttons hand their AliPay data to it.
     */
    AlipayHelper payHelper = new AlipayHelper(this);

	
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_exchange_history);
	        ButterKnife.bind(this);
	        setupToolbar();

	        // When this returns true the method stops before the adapter and listeners are set, so
	        // this screen never sends a history request.
	        if (redirectIfNotLogined())
	            return;
	        
	        
	        // The base context goes only to ArrayAdapter; rows are inflated with the activity's
	        // own inflater in getView.
	        adapter = new HistoryAdapter(this.getBaseContext(),histories);

	        listview.setAdapter(adapter);

	        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
	        {
	            @Override
	            public void onRefresh(PullToRefreshBase<ListView> refreshView)
	            {
	                // Marks a request in flight so the load-more validator blocks paging during
	                // the refresh.
	                loading = true;
	                String label = DateUtils.formatDateTime(getBaseContext(), System.currentTimeMillis(),
	                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
	                listview.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
	                listview.getLoadingLayoutProxy().setPullLabel("下拉刷新");
	                listview.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
	                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
	                
	    	        com.galratro.android.api.getExchangeHistory.Request req = new com.galratro.android.api.getExchangeHistory.Request();
	    	        // LastId 0 asks for the newest page; the REFRESH tag makes onResponseSuccess
	    	        // clear the list before adding the reply.
	    	        req.LastId = 0;
	    	        VolleyQueues.requestQueue.add(ApiAdapter.GetExchangeHistory("REFRESH",req));
	            }
	        });
	        
	        listview.setOnLoadmoreListener(new PullToRefreshLoadMoreListView.OnLoadmoreListener()
			{
				@Override
				public void loadMore(PullToRefreshLoadMoreListView refreshView)
				{
	                loading = true;
	    	        com.galratro.android.api.getExchangeHistory.Request req = new com.galratro.android.api.getExchangeHistory.Request();
	    	        // Pages below the oldest order shown; on an empty list getMinOrderId returns
	    	        // 0, the same LastId a refresh sends.
	    	        req.LastId = adapter.getMinOrderId();
	    	        VolleyQueues.requestQueue.add(ApiAdapter.GetExchangeHistory("LOADMORE",req));
	            }
			});
	        
	        PullToRefreshLoadMoreListView.LoadmoreValider loadmoreValider = new PullToRefreshLoadMoreListView.LoadmoreValider()
			{
				@Override
				public boolean hasMore()
				{
					// Load-more is allowed only when more pages may exist and no request is
					// pending.
					return hasMore && !loading;
				}
			};
			listview.setmLoadmoreValider(loadmoreValider);
			
			
	        listview.autoLoadMore();
	
	 }
	 
	@Subscribe
	public void onPaySuccess(BuySuccessEvent e)
	{
		// Keeps the progress dialog up for 2000 ms, then reloads from LastId 0 so the paid order
		// comes back with its new state.
		activityHelper.showProgress("验证支付结果");
		Handler handler = new Handler();
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// Runs the dialog dismissal and the refresh request on the main thread.
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						activityHelper.dismissProgress();

						com.galratro.android.api.getExchangeHistory.Request req = new com.galratro.android.api.getExchangeHistory.Request();
						req.LastId = 0;
						VolleyQueues.requestQueue.add(ApiAdapter.GetExchangeHistory("REFRESH", req));
					}
				});
			}
		}, 2000);

	}
	 
 	 @Subscribe
	 public void onResponseSuccess(GetExchangeHistorySuccessEvent e)
	 {
        // Replies that arrive after the activity began finishing are dropped, so neither the list
        // nor the flags change.
        if(isFinishing()) return;

        loading = false;
        // Any sender other than REFRESH is treated as a load-more when ending the spinner.
        if (e.getSender().equals("REFRESH"))
        {
            listview.onRefreshComplete();
        }
        else
        {
            listview.onLoadmoreComplete();
        }
		
		// Only status 1 with a non-null list changes the rows; any other status or a null list
		// just ends paging and keeps the current rows.
		if( e.getResponse().StatusCode !=1)
        {
        	hasMore = false;
        }
		else
		{
			if(e.getResponse().Datas ==null)
			{
				hasMore = false;
			}
			else
			{
				// An empty page sets hasMore false; on a refresh the list is still cleared below,
				// so the screen ends up empty.
				hasMore =e.getResponse().Datas.size()>0;
				
				if (e.getSender().equals("REFRESH"))
				{
					// clear empties the shared histories list, so the adds below start from
					// nothing.
					adapter.clear();	
				}
				
				for(LstExchangeHistroy item :e.getResponse().Datas)
				{
					// addHistory skips order ids already present, so overlapping pages add no
					// duplicate rows; it writes to histories directly, hence the explicit notify
					// after the loop.
					adapter.addHistory(item);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
	 
	@Subscribe
	public void onResponseError(GetExchangeHistoryErrorEvent e)
	{
		if(isFinishing()) return;

        // Any sender other than LOADMORE ends the pull-to-refresh spinner.
        if (e.getSender().equals("LOADMORE"))
        {
        	listview.onLoadmoreComplete();
        }
        else
        {
        	listview.onRefreshComplete();
        }

		loading=false;
		// hasMore stays false until a successful non-empty response, so after an error only a pull
		// to refresh can fetch again.
		hasMore = false;
	}

 	 @Subscribe
	 public void onBack(BackEvent e)
	 {
		// The event is ignored when ActivityChecker reports this activity as not active.
		if (!ActivityChecker.isActivityActive(this))
		{
			return;
		}
        finish();
	 }



    /**
     * ArrayAdapter over the activity's histories list; getItem and add are routed to the helpers
     * below, and rows use the lst_exchange layout.
     */
    public class HistoryAdapter extends ArrayAdapter<LstExchangeHistroy>
    {
        public LstExchangeHistroy getHistory(int position)
        {
            return histories.get(position);
        }

        @Override
        public LstExchangeHistroy getItem(int position)
        {
            return getHistory(position);
        }

        public HistoryAdapter(Context context, List<LstExchangeHistroy> dataList)
        {
            super(context, R.layout.lst_exchange, dataList);
        }

        // Adds the item only if no entry with the same order id exists yet
        public void addHistory(LstExchangeHistroy item)
        {
            // Linear scan over every loaded row, so each insert costs time in proportion to the
            // list size.
            boolean sameItemExists = false;
            for (LstExchangeHistroy existsItem : histories)
            {
                if (existsItem.OrderId == item.OrderId)
                {
                    sameItemExists = true;
                    break;
                }
            }
            if (!sameItemExists) histories.add(item);
        }

        @Override
        public void add(LstExchangeHistroy item)
        {
            // Routing add through addHistory keeps ArrayAdapter callers under the same duplicate
            // rule.
            addHistory(item);
        }

        public int getMinOrderId()
        {
            // Returns 0 for an empty list; otherwise the smallest OrderId, e.g. ids 120, 98 and
            // 105 give 98, which becomes the next LastId.
            int minid = 0;
            if (histories.size() == 0) return minid;
            minid =Integer.MAX_VALUE;
            for (LstExchangeHistroy existsItem : histories)
            {
                minid = existsItem.OrderId < minid ? existsItem.OrderId : minid;
            }
            return minid;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            LstExchangeHistroy item = getHistory(position);
            if (convertView == null)
            {
                // Inflated only when no recycled row is given; every text and visibility below is
                // set on each call, so a reused row keeps nothing from its previous order.
                convertView = getLayoutInflater().inflate(R.layout.lst_exchange, null);
            }
            
            convertView.setTag(String.valueOf(item.OrderId));
            
            TextView productname = (TextView) convertView.findViewById(R.id.productname);
            TextView numandcost = (TextView) convertView.findViewById(R.id.numandcost);
            TextView exchagedate = (TextView) convertView.findViewById(R.id.exchagedate);
            TextView status = (TextView) convertView.findViewById(R.id.status);
            final TextView paybutton = (TextView) convertView.findViewById(R.id.paybutton);
            TextView orderno = (TextView) convertView.findViewById(R.id.orderno);
            TextView comfirmreceipt = (TextView) convertView.findViewById(R.id.comfirmreceipt);


            StringBuilder sb;

            productname.setText("" + item.ProductName);
            
            exchagedate.setText(DateFormatter.format(item.ExchangeDate.getTime(),
                    DateFormatter.minuteFormat));

            // The PayInfo rides on the button and is read back in onClick, so a recycled row pays
            // for the order it currently shows.
            paybutton.setTag(item.PayInfo);

            paybutton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    PayInfo payInfo = (PayInfo) v.getTag();
                    payHelper.pay(payInfo.AliPay);
                }
            });

            // The order id travels in the tag; the confirm request uses it as sender text so the
            // success handler can find the order again.
            comfirmreceipt.setTag(item.OrderId);
            comfirmreceipt.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                	final int orderId = (Integer) v.getTag();
                    new AlertDialog.Builder(ExchangeHistoryActivity.this).setMessage("确认已收到货？").setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                        	activityHelper.showProgress("正在提交...");
        					com.galratro.android.api.confirmReceipt.Request req = new com.galratro.android.api.confirmReceipt.Request();
        					req.id =orderId;
        					VolleyQueues.requestQueue.add(ApiAdapter.ConfirmReceipt(""+req.id, req));
                        }
                    }).setNegativeButton("取消",new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    }).show();

                }
            });

            // BuyType 0 rows show quantity and coin cost with no order number or pay button; any
            // other BuyType shows the order number, price and payment state, and may show a pay
            // button.
            if (item.BuyType.intValue() == 0)
            {

                sb = new StringBuilder();
                sb.append("数量：");
                sb.append(item.Num);
                sb.append("，消耗星球币：");
                sb.append(item.Amount);
                numandcost.setText(sb.toString());
                status.setText("状态：" + item.Status);
                paybutton.setVisibility(View.GONE);
                orderno.setVisibility(View.GONE);
            }
            else
            {

                orderno.setVisibility(View.VISIBLE);
                orderno.setText("(订单号：" + item.OrderNo + ")");
                sb = new StringBuilder();
                sb.append("数量：");
                sb.append(item.Num);
                sb.append("，金额：￥");
                sb.append(item.PayAmount);
                numandcost.setText(sb.toString());
                // Properties go on a second line joined by spaces, e.g. [Red, L] adds the line Red
                // L.
                if (item.Properties != null && item.Properties.size() > 0)
                {
                    numandcost.append("\r\n");
                    numandcost.append(joinStrings(item.Properties, " "));
                }
                sb = new StringBuilder();
                sb.append("状态：");
                sb.append(item.Status);
                sb.append("，");
                // PayStatus 0 shows as unpaid, and any other value shows as paid.
                sb.append((item.PayStatus == 0) ? "未支付" : "已支付");
                status.setText(sb.toString());
                // Pay is offered only for unpaid orders that are not overdue.
                if (!item.IsOverdue && item.PayStatus == 0)
                {
                    paybutton.setVisibility(View.VISIBLE);
                }
                else
                {
                    paybutton.setVisibility(View.GONE);
                }

            }

            if (!TextUtils.isEmpty(item.ExtraInfo))
            {
                numandcost.append("\r\n");
                numandcost.append(item.ExtraInfo);
            }

            // A trailing line break is always added after the details.
            numandcost.append("\r\n");
            

            // Confirm receipt is shown only when the status text is exactly 已发货; after a confirm
            // succeeds the handler rewrites it to 已完成, and the button hides on the next redraw.
            if(item.Status.equals("已发货"))
            {
            	comfirmreceipt.setVisibility(View.VISIBLE);
            }
            else
            {
            	comfirmreceipt.setVisibility(View.GONE);
            }
            
            return convertView;
        }

    }
 
	/**
	 * Puts the separator only between items; an empty list gives an empty string, and a null entry
	 * becomes the text null.
	 */
	public String joinStrings(List<String> strs, String split)
	{
		StringBuffer buf = new StringBuffer();
		int len = strs.size();
		for (int i = 0; i < len; i++)
		{
			buf.append(String.valueOf(strs.get(i)));
			if (i < (len - 1)) buf.append(split);
		}
		return buf.toString();
	}

   @Subscribe
    public void onConfirmReceiptResponseSuccess(ConfirmReceiptSuccessEvent e)
    {
        if (isFinishing()) return;

        activityHelper.dismissProgress();

        BaseResponse response = e.getResponse();

        // A non-1 status only closes the progress dialog; the order keeps its old status and no
        // message is shown.
        if (response.StatusCode != 1)
        {
            return;
        }
        
        
        // The sender is the order id as text, set when the confirm request was queued.
        Integer orderid = Integer.valueOf(e.getSender());
        
        for(LstExchangeHistroy item : histories)
        {
        	// Only the first matching order is updated.
        	if(item.OrderId == orderid)
        	{
        		item.Status = "已完成";
        		break;
        	}
        }

        adapter.notifyDataSetChanged();
        
        
        

    }


    @Subscribe
    public void onConfirmReceiptResponseError(ConfirmReceiptErrorEvent e)
    {
        if (isFinishing()) return;
        activityHelper.dismissProgress();

        // On failure the row is left unchanged; the user sees only the network error toast.
        ToastUtils.showToast(this, Config.NetErrorSendFail);
    }

}
