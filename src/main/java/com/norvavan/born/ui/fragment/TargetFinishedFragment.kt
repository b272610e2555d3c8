/*
 * Shows the finished targets, those with isDone equal to 1, in a swipe-menu list ordered by finish
 * date with the newest first, and lets a long press delete one. The fragment and its adapter share
 * the same targetList, so every change made through loadData, onNewTargetFinished or a deletion
 * takes effect on screen only after notifyDataSetChanged. Data loads only once, on the first start
 * while the fragment is visible. Later completions are added one at a time through
 * onNewTargetFinished.
 */
package com.norvavan.born.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import com.norvavan.born.R
import com.norvavan.born.entity.TargetEntity
import com.norvavan.born.greendao.DaoManager
import com.norvavan.born.ui.adapter.TargetExpandableAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView

import java.util.ArrayList

class TargetFinishedFragment : Fragment() {
    var rootView: View? = null
    lateinit var finishedTargetRecyclerView: SwipeMenuRecyclerView
    var mActivity: Activity? = null
    //标记是否是第一次显示 用于监听Fragment显示再加载数据
    var isFirst = true

    var targetList: MutableList<TargetEntity> = ArrayList()
    /**
     * The adapter is built around this same list object, so the list must be changed in place.
     * Assigning a new list here would leave the adapter showing the old one.
     */
    var targetAdapter = TargetExpandableAdapter(targetList)


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is cached, so a recreated view keeps the same tree and the same
        // adapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_finished, container, false)
        }
        // A cached view can still belong to its previous container, and Android throws if a view
        // that already has a parent is added again, so it is detached first.
        val parent : ViewGroup ?= rootView!!.parent as? ViewGroup
        if (parent != null) {
            parent.removeView(rootView)
        }
        // This runs on every onCreateView, so the layout manager, adapter, empty view and listener
        // are bound again each time.
        setUpView()
        return rootView
    }

    fun setUpView(){

        targetAdapter.style = 1
        Log.i("adapter",""+targetAdapter.style)
        finishedTargetRecyclerView = rootView!!.findViewById(R.id.finishedTargetRecyclerView)
        finishedTargetRecyclerView.setLayoutManager(LinearLayoutManager(mActivity,LinearLayoutManager.VERTICAL,false))
        finishedTargetRecyclerView.setAdapter(targetAdapter)

        // The adapter shows this view when the list is empty; its add button is hidden here.
        var emptyView : View? = View.inflate(mActivity,R.layout.target_empty_view,null)
        (emptyView!!.findViewById(R.id.textView2) as TextView).setText("暂无已完成目标")
        var addTargetBtn : Button = emptyView.findViewById(R.id.addTargetBtn) as Button
        addTargetBtn.visibility = View.GONE

        targetAdapter.setEmptyView(emptyView)

        // Only a long press on target_view is consumed. Any other child view returns false, so the
        // press is passed on.
        targetAdapter.setOnItemChildLongClickListener(object : BaseQuickAdapter.OnItemChildLongClickListener {
            override fun onItemChildLongClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int): Boolean {
                when (view.getId()) {
                    R.id.target_view -> {
                        Log.i("onClick", "" + i)
                        AlertDialog.Builder(mActivity!!)
                                .setTitle("确认删除此任务吗？")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确认", object : DialogInterface.OnClickListener {
                                    override fun onClick(di: DialogInterface, which: Int) {
                                        var item = adapter.getItem(i)
                                        // An expanded item is collapsed and its checkbox cleared
                                        // before the row is removed.
                                        if ((item as? TargetEntity)?.isExpanded == true){
                                            adapter.collapse(i)
                                            val expendCb = view.findViewById(R.id.expendCb) as CheckBox
                                            expendCb.isChecked = false
                                        }
                                        // The small targets are deleted in one transaction before
                                        // their parent target row.
                                        DaoManager.getInstance().daoSession.smallTargetEntityDao.deleteInTx(targetList[i].smallTargets)
                                        DaoManager.getInstance().daoSession.targetEntityDao.delete(targetList[i])
                                        targetList.removeAt(i)
                                        adapter.notifyDataSetChanged()
                                        di.dismiss()
                                    }
                                })
                                .create()
                                .show()

                    }
                    else -> return false
                }
                return true
            }
        })
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stored for the inflater and dialog contexts; it is null until the fragment is attached.
        mActivity = activity
    }

    override fun onStart() {
        super.onStart()
        //如果Fragment可见且是第一次显示则加载数据
        if (userVisibleHint && isFirst){
            loadData()
            isFirst = false
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    fun loadData() {
        // Kotlin puts null values first in an ascending order, so a target without a finishDate
        // sorts last here.
        targetList.addAll(TargetEntity.getAll().filter {
            it.isDone == 1
        }
                .sortedByDescending { it.finishDate }
        )
        for ( target in targetList){
            // Attaching each target's small targets as sub-items lets the adapter expand it.
            target.subItems = target.smallTargets
        }
        Log.i("loadData", "" + targetList.size)
        targetAdapter.notifyDataSetChanged()
    }

    fun onNewTargetFinished(targetId : String){
        // Clearing the session cache makes load read the row from the database instead of
        // returning a cached, stale entity.
        DaoManager.getInstance().daoSession.clear()
        var finishedTarget: TargetEntity = DaoManager.getInstance().daoSession.targetEntityDao.load(targetId)
        Log.i("finsihDate" + finishedTarget.finishDate?.time, "deadLine" + finishedTarget.deadLine?.time);
        finishedTarget.subItems = finishedTarget.smallTargets
        // The target is put at the top, where the newest finish date sits in loadData's order.
        targetList.add(0, finishedTarget)
        targetAdapter.notifyDataSetChanged()
    }
}
