/*
 * Shows a bottom popup with two linked wheels and returns the chosen pair through a callback. The
 * first wheel lists JunItemProtocol entries, and each entry holds the FuItemProtocol list that
 * fills the second wheel. When scrolling of the first wheel stops, setChild swaps both the second
 * wheel's adapter and the shared fuItemProtocols field. The confirm button reads the second
 * wheel's index against that same field. With no first-level list, only the second wheel is shown,
 * fed by the list passed in.
 */
package com.zalnolix.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zalnolix.R;
import com.zalnolix.protocol.equipment.FuItemProtocol;
import com.zalnolix.protocol.equipment.JunItemProtocol;
import com.zalnolix.wheel_adapters.ArrayWheelAdapter;
import com.zalnolix.wheel_adapters.JunWheelAdapter;
import com.zalnolix.wheel_widget.OnWheelScrollListener;
import com.zalnolix.wheel_widget.WheelView;

import java.util.ArrayList;

public class MyPopupWindowChoose extends PopupWindow
{
    private Context context;
    /**
     * Backs the second wheel and is read by the confirm handler; setChild overwrites it, once
     * during construction when the first-level list is non-empty and again after each first-wheel
     * scroll.
     */
    private ArrayList<FuItemProtocol> fuItemProtocols;
    /**
     * Null selects single-wheel mode; otherwise its order must match the rows of the first wheel's
     * adapter, since indexes are shared.
     */
    private ArrayList<JunItemProtocol> junItemProtocols;

    public  WheelView prefectureWheelView;
    public  WheelView mansionWheelView;
    private ICliCkResult cliCkResult;

    /**
     * Read by initViews while the constructor runs to decide whether the second wheel is hidden.
     */
    private boolean showUnits = true;

    public boolean isShowUnits()
    {
        return showUnits;
    }

    public void setShowUnits(boolean showUnits)
    {
        this.showUnits = showUnits;
    }


    /**
     * Views are built and wired inside this constructor, so both lists are assigned before
     * initViews runs; either list may be null.
     */
    public MyPopupWindowChoose(Context context,ArrayList<JunItemProtocol> junItemProtocols, ArrayList<FuItemProtocol> fuItemProtocols)
    {
        super();
        this.context = context;
        this.fuItemProtocols = fuItemProtocols;
        this.junItemProtocols = junItemProtocols;
        initViews();
    }

    private void initViews()
    {
        final  View mView = LayoutInflater.from(context).inflate(R.layout.choose_goods, null);
        Button abolishButton = (Button) mView.findViewById(R.id.btn_abolish);
        Button accomplishButton = (Button) mView.findViewById(R.id.btn_accomplish);
        this.prefectureWheelView=(WheelView)mView.findViewById(R.id.id_province);
        this.mansionWheelView=(WheelView)mView.findViewById(R.id.id_city);
        if(!showUnits)
        {
            this.mansionWheelView.setVisibility(View.GONE);
        }
       // Single-wheel mode: the first wheel is hidden and the second shows the list passed in
       // directly.
       if(junItemProtocols==null)
       {
           this.prefectureWheelView.setVisibility(View.GONE);
           setChild(fuItemProtocols);
       }
       else
       {
           OnWheelScrollListener listener= new OnWheelScrollListener
                   (
                           )
           {
               @Override
               public void onScrollingStarted(WheelView wheel)
               {

               }

               @Override
               public void onScrollingFinished(WheelView wheel)
               {
                   // The size check leaves the second wheel unchanged for an index past the list,
                   // e.g. index 3 with only 3 entries.
                   int junItem=wheel.getCurrentItem();
                   if(junItemProtocols!=null&&junItemProtocols.size()>junItem)
                   {
                       JunItemProtocol junItemProtocol=junItemProtocols.get(junItem);
                       ArrayList<FuItemProtocol> tempFuItemProtocols=junItemProtocol.list;
                       setChild(tempFuItemProtocols);
                   }

               }
           };
           JunWheelAdapter ja=new JunWheelAdapter(context,junItemProtocols);
           this.prefectureWheelView.setViewAdapter(ja);
           // Pre-fills the second wheel from the first entry, because the listener only runs when
           // scrolling finishes; with an empty list the second wheel gets no adapter here.
           if(junItemProtocols.size()>0)
           {
               setChild(junItemProtocols.get(0).list);
           }
           this.prefectureWheelView.addScrollingListener(listener);


       }


        accomplishButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The window is closed before the callback runs.
                if (isShowing())
                {
                    dismiss();
                }
                if(cliCkResult!=null)
                {
                    // Defaults remain when a wheel has no matching entry, e.g. in single-wheel
                    // mode junId and district_id stay "0" and junName stays empty.
                    String junId="0";
                    String fuId="0";
                    String district_id="0";
                    String junName= "";
                    String fuName="";
                    if(prefectureWheelView!=null)
                    {
                        int currentItem=prefectureWheelView.getCurrentItem();
                        if(junItemProtocols!=null&&currentItem<junItemProtocols.size())
                        {
                            JunItemProtocol junItemProtocol=junItemProtocols.get(currentItem);
                            junId=junItemProtocol.district_id;
                            junName=junItemProtocol.district_name;
                            // Same value as junId; ok receives it a second time as its last
                            // argument.
                            district_id = junItemProtocol.district_id;
                        }
                    }
                    if(mansionWheelView!=null)
                    {
                        // Resolved against the current fuItemProtocols, which setChild keeps in
                        // step with this wheel's adapter.
                        int currentItem=mansionWheelView.getCurrentItem();
                        if(fuItemProtocols!=null&&currentItem<fuItemProtocols.size())
                        {
                            FuItemProtocol fuItemProtocol=fuItemProtocols.get(currentItem);
                            fuId=fuItemProtocol.company_id;
                            fuName=fuItemProtocol.company_name;
                        }
                    }

                    cliCkResult.ok(junId, fuId, junName, fuName, district_id);
                }
            }
        });
        abolishButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isShowing())
                {
                    dismiss();
                }
                if(cliCkResult!=null)
                {
                    cliCkResult.cancel();
                }
            }
        });
        // Seven rows of the first wheel are visible; both wheels share one background and draw no
        // shadows.
        prefectureWheelView.setVisibleItems(7);
        prefectureWheelView.setVisibleItems(7);
        prefectureWheelView.setVisibleItems(7);
        prefectureWheelView.setDrawShadows(false);
        prefectureWheelView.setWheelBackground(R.drawable.btn_popwindow);

        mansionWheelView.setDrawShadows(false);
        mansionWheelView.setWheelBackground(R.drawable.btn_popwindow);
        // 设置弹出窗体的View
        this.setContentView(mView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AppTheme);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mView.setOnTouchListener(new View.OnTouchListener()
        {
            // The top of pop_layout, in the root view's coordinates, is the edge: a finger lifted
            // above it dismisses the window. Every event reaching this listener is consumed.
            public boolean onTouch(View v, MotionEvent event)
            {
                int height = mView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    if (y < height)
                    {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }



    /**
     * Resets the second wheel to item 0 with a new adapter; a null list is shown as empty while
     * the field stays null, which the confirm handler checks.
     */
    public void setChild(ArrayList<FuItemProtocol> fuItemProtocols)
    {
        this.fuItemProtocols = fuItemProtocols;
        if (this.mansionWheelView != null)
        {

            this.mansionWheelView.setViewAdapter(new ArrayWheelAdapter(context, fuItemProtocols == null ? new ArrayList<FuItemProtocol>() : fuItemProtocols));
            this.mansionWheelView.setCurrentItem(0);
        }

    }


    public WheelView getWheelView() {
        return prefectureWheelView;
    }

    public void setCliCkResult(ICliCkResult cliCkResult)
    {
        this.cliCkResult = cliCkResult;
    }

    /**
     * ok gets the first entry's id, the second entry's company id, both names, then the first
     * entry's id again.
     */
    public interface ICliCkResult
    {
        void ok(String jun, String fu,String junName,String fuName,String junIds);
        void cancel();
    }





}
