/*
 * Shows the user's unfinished targets in an expandable swipe list, with each target as a parent
 * row and its sub-items as child rows, and keeps that list in step with the database. Rows arrive
 * through loadData on the first onStart, through onActivityResult when the detail screen returns,
 * and through addTargetFromActivity. Checkbox clicks flip done flags and save them. Once a target
 * is done, showTargetFinish shows a dialog and drops the row after a delay. targetList is shared
 * with the adapter, and updatePosition carries the tapped row across the detail-screen round trip.
 */
package com.norvavan.born.ui.fragment

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import com.norvavan.born.R
import com.norvavan.born.entity.SmallTargetEntity
import com.norvavan.born.entity.TargetEntity
import com.norvavan.born.greendao.DaoManager
import com.norvavan.born.ui.activity.ADD_TARGET_REQUESTCODE
import com.norvavan.born.ui.activity.TargetActivity
import com.norvavan.born.ui.activity.TargetDetailActivity
import com.norvavan.born.ui.activity.UPDATE_TARGET_REQUESTCODE
import com.norvavan.born.ui.adapter.TargetExpandableAdapter
import com.norvavan.born.utils.DateUtils
import com.norvavan.born.utils.JsonUtils
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView

class TargetOnGoingFragment : Fragment() {
    var rootView: View? = null
    var targetList: MutableList<TargetEntity> = ArrayList<TargetEntity>()
    lateinit var adapter: TargetExpandableAdapter

    // The Activity that hosts this Fragment.
    var mActivity: Activity? = null

    /**
     * Holds the flat row index of the target opened for editing, so that onActivityResult and
     * updateTarget know which entry to remove or replace.
     */
    var updatePosition: Int? = 0
    /**
     * Guards loadData so the database is read once; without it every onStart would append the same
     * targets again.
     */
    var isFirst: Boolean = true

    interface callBack {
        fun onTargetFinish(targetId: String)
    }

    /**
     * Builds the adapter over the same targetList instance, so later edits to the list show after
     * a notify. It also builds an empty view whose button opens the detail screen for a new
     * target, and wires the child clicks.
     */
    fun setUpView() {
        adapter = TargetExpandableAdapter(targetList)
        var emptyView = View.inflate(mActivity, R.layout.target_empty_view, null)
        emptyView.findViewById<Button>(R.id.addTargetBtn).setOnClickListener {
            startActivityForResult(Intent(mActivity, TargetDetailActivity::class.java), ADD_TARGET_REQUESTCODE)
        }

        // Positions here are flat adapter positions, in which expanded sub-items count as rows.
        adapter.setOnItemChildClickListener({ adapter, view, position ->
            when (view.getId()) {
                R.id.target_view -> {
                    // Collapses the row and unchecks its expand box so the arrow matches the
                    // collapsed state before leaving the screen.
                    adapter.collapse(position)
                    (adapter.getViewByPosition(position, R.id.expendCb) as CheckBox).setChecked(false)
                    var intent = Intent(mActivity, TargetDetailActivity::class.java)
                    // Remembered for the result of the detail screen.
                    updatePosition = position
                    Log.i("targetId", targetList[position].targetName + targetList[position].targetId)
                    intent.putExtra("targetId", targetList[position].targetId)
                    startActivityForResult(intent, UPDATE_TARGET_REQUESTCODE)
                }
                R.id.targetIsDoneCb -> {
                    adapter.collapse(position)
                    (adapter.getViewByPosition(position, R.id.expendCb) as CheckBox).setChecked(false)
                    Log.i(javaClass.simpleName, position.toString() + ",+" + targetList.size)
                    // Marking a target done also marks every one of its sub-items done and saves
                    // them, so a finished target never keeps open steps.
                    targetList[position].isDone = 1
                    targetList[position].finishDate = DateUtils.getNow()
                    targetList[position].subItems?.forEach {
                        it.smallTargetIsDone = 1
                    }
                    targetList[position].update()
                    DaoManager.getInstance().daoSession.smallTargetEntityDao.updateInTx(targetList[position].subItems ?: listOf())
                    showTargetFinish(position)
                    (mActivity as TargetActivity).onTargetFinish(targetList[position].targetId)
                }
                R.id.smallTargetDoneCb -> {
                    // The sub-item index is derived from flat positions: a parent at 3 and a child
                    // at 5 give sub-item 5 - 3 - 1 = 1.
                    var parentPosition = adapter.getParentPosition(adapter.getItem(position)!!)
                    // Clears greenDAO's session cache before the row is updated.
                    DaoManager.getInstance().daoSession.clear()
                    var smallTarget = adapter.getItem(position) as SmallTargetEntity
                    if (smallTarget.smallTargetIsDone == 1) {
                        smallTarget.smallTargetIsDone = 0
                    } else {
                        smallTarget.smallTargetIsDone = 1
                    }
                    DaoManager.getInstance().daoSession.apply {
                        smallTargetEntityDao.update(smallTarget)
                    }
                    // Copies the new flag onto the parent's own sub-item at the derived index, so
                    // the parent's view of its children matches what was saved.
                    var parent = targetList[parentPosition]
                    if (smallTarget.smallTargetIsDone == 1) {
                        parent.getSubItem(position - parentPosition - 1).smallTargetIsDone = 1
                    } else {
                        parent.getSubItem(position - parentPosition - 1).smallTargetIsDone = 0

                    }
                    // The target counts as done when no sub-item is left undone; an empty sub-item
                    // list also passes this test.
                    if ((parent.subItems.firstOrNull { it.smallTargetIsDone == 0 }) == null) {
                        parent.isDone = 1
                        parent.finishDate = DateUtils.getNow()
                        targetList[parentPosition] = parent
                    }
                    parent.update()
                    // A finished target goes through the finish dialog, which later removes its
                    // row; otherwise only the parent and child rows are redrawn.
                    if (targetList[parentPosition].isDone == 1) {
                        showTargetFinish(parentPosition)
                        (mActivity as TargetActivity).onTargetFinish(targetList[parentPosition].targetId)
                        adapter.collapse(parentPosition)
                        (adapter.getViewByPosition(parentPosition, R.id.expendCb) as CheckBox).setChecked(false)
                    } else {
                        adapter.notifyItemChanged(parentPosition)
                        adapter.notifyItemChanged(position)
                    }


                }
            }
        })
        adapter.emptyView = emptyView
        val manager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        val recyclerView = rootView!!.findViewById<SwipeMenuRecyclerView>(R.id.targetRecyclerView)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = manager
    }

    /**
     * Shows a centred, non-cancelable 500 by 500 pixel dialog, then after 1500 ms dismisses it,
     * removes the row at the given index from targetList and hands the list back to the adapter.
     * The index is the one passed in at call time.
     */
    fun showTargetFinish(position: Int) {
        var contentView = View.inflate(context, R.layout.target_finish_dialog, null)
        var dialog = AlertDialog.Builder(mActivity).setView(contentView).setCancelable(false).create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        var window: Window = dialog.window!!
        var lp = window.attributes
        window.setGravity(android.view.Gravity.CENTER)
        lp.width = 500;//设置宽度
        lp.height = 500
        window.attributes = lp
        Handler().postDelayed({
            dialog.dismiss()
            targetList.removeAt(position)
            adapter.replaceData(targetList)
            adapter.notifyDataSetChanged()
        }, 1500)

    }

    /**
     * The inflated root view is kept and reused when the view is rebuilt; it is first detached
     * from any old parent because a view can have only one parent. setUpView still runs each time
     * and builds a fresh adapter.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_on_going, container, false)
        }
        (rootView!!.parent as? ViewGroup)?.removeView(rootView)
        setUpView()
        return rootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = activity
    }

    override fun onStart() {
        super.onStart()
        loadData()
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Reads all targets, keeps those with isDone equal to 0, and fills each target's subItems with
     * its small targets sorted by id. It then binds the adapter to the recycler view.
     */
    fun loadData() {
        if (!isFirst) {
            return
        } else {
            //加载全部
            targetList.addAll(TargetEntity.getAll().filter { it ->
                it.isDone == 0
            }.toMutableList())
            targetList.forEach {
                it.subItems = it.smallTargets.sortedBy { it.smallTargetId }.toMutableList()
            }
            isFirst = false
            adapter.bindToRecyclerView(view!!.findViewById<SwipeMenuRecyclerView>(R.id.targetRecyclerView))
        }
    }


    /**
     * Appends a target created elsewhere. resetSmallTargets comes before reading smallTargets so
     * the relation is loaded again rather than served from a cached list.
     */
    public fun addTargetFromActivity(targetEntity: TargetEntity) {
        DaoManager.getInstance().daoSession.clear()
        targetEntity.resetSmallTargets()
        targetEntity.subItems = targetEntity.smallTargets.sortedBy { it.smallTargetId }.toMutableList()
        targetList.add(targetEntity)
        adapter.notifyDataSetChanged()
    }

    /**
     * Replaces the entry at updatePosition with the edited target. If the target has at least one
     * small target and none is left undone, it is marked done, saved and sent through the finish
     * dialog. Unlike the checkbox path, a target with no small targets is not finished here.
     */
    public fun updateTarget(targetEntity: TargetEntity) {
        DaoManager.getInstance().daoSession.clear()
        targetEntity.resetSmallTargets()
        // Sub-items are sorted by smallTargetId, as in loadData, so child positions stay
        // consistent.
        targetEntity.subItems = targetEntity.smallTargets?.sortedBy { it.smallTargetId }?.toMutableList()
        targetList.set(updatePosition ?: 0, targetEntity)
        if ((targetList[updatePosition!!].smallTargets?.size ?: 0) != 0
                && (targetList[updatePosition!!].subItems?.firstOrNull { it.smallTargetIsDone == 0 } == null)) {
            targetList[updatePosition!!].isDone = 1
            targetList[updatePosition!!].finishDate = DateUtils.getNow()
            targetList[updatePosition!!].update()
            showTargetFinish(updatePosition!!)
            (mActivity as TargetActivity).onTargetFinish(targetList[updatePosition!!].targetId)

        } else {
            adapter.replaceData(targetList)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Handles both detail-screen requests, and only when the result is RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.i("onActivityResult", "$requestCode,$resultCode")
        if (requestCode == ADD_TARGET_REQUESTCODE && resultCode == Activity.RESULT_OK) {
            // For a new target, the detail screen returns it as JSON under "target"; it is parsed,
            // its sub-items are loaded and sorted, and it is appended.
            var targetEntity: TargetEntity = JsonUtils.JsonToObject(data!!.getStringExtra("target"), TargetEntity::class.java)
            DaoManager.getInstance().daoSession.clear()
            targetEntity.resetSmallTargets()
            targetEntity.subItems = targetEntity.smallTargets?.sortedBy { it.smallTargetId }?.toMutableList()
            targetList.add(targetEntity)
            adapter.notifyDataSetChanged()
        }
        if (requestCode == UPDATE_TARGET_REQUESTCODE && resultCode == Activity.RESULT_OK) {
            Log.i("onActivityResult", "update")
            // An int extra "code" equal to RESULT_OK means the opened target should leave the
            // list. Null data gives null here, which is not RESULT_OK, so that case falls through
            // to the edit branch.
            if (data?.getIntExtra("code", 0) == Activity.RESULT_OK) {
                targetList.removeAt(updatePosition!!)
                adapter.notifyDataSetChanged()
            } else {
                var targetEntity: TargetEntity = JsonUtils.JsonToObject(data?.getStringExtra("target"), TargetEntity::class.java)
                updateTarget(targetEntity)

            }

        }
    }


}
