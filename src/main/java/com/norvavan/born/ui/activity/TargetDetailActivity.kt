/*
 * Lets the user create or edit a target with a name, a deadline and a list of sub-items, and
 * stores them through the DaoManager session. onCreate must run initData before initView: initData
 * picks add or edit mode from the "targetId" extra and loads the stored target, and initView then
 * builds the sub-item list from that target. The adapter shares that list and changes it in place
 * through onTextChanged and the add and long-press handlers, while stored items that are removed
 * collect in deleteList. save writes the target, then inserts, replaces or deletes each sub-item,
 * and returns the target as JSON in the result intent.
 */
package com.norvavan.born.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.norvavan.born.R
import com.norvavan.born.entity.SmallTargetEntity
import com.norvavan.born.entity.TargetEntity
import com.norvavan.born.greendao.DaoManager
import com.norvavan.born.ui.adapter.SmallTargetAdapter
import com.norvavan.born.utils.DateUtils
import com.norvavan.born.utils.ToastUtils
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_target_detail.*

import java.util.Calendar

class TargetDetailActivity : AppCompatActivity() ,onTextChangeListener{
    var code:Int=0//0表示添加，1表示编辑
    var targetEntity= TargetEntity()
    var smallTargetEntitys= mutableListOf<SmallTargetEntity>()
    /**
     * Holds sub-items that already have an id but were removed or cleared; save deletes them after
     * writing the rest.
     */
    var deleteList= mutableListOf<SmallTargetEntity>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_target_detail)
        initData()
        initView()
    }
    var adapter: SmallTargetAdapter?=null



    /**
     * The adapter calls this as the user types, and pos indexes this list directly;
     * notifyDataSetChanged after each add or remove keeps positions in step with the list.
     */
    override fun onTextChanged(pos: Int, str: String) {
            smallTargetEntitys[pos].smallTargetName=str
    }


    fun initData(){
        if(intent.getStringExtra("targetId")==null){
            common_title.text="添加目标"
            delete_view.visibility=View.GONE
            code=0


        }
        else{
            common_title.text="编辑目标"
            //将传入的ID写入targetEntity中
            code=1
            // Clearing the session cache makes load read the stored row instead of returning a
            // cached instance.
            DaoManager.getInstance().daoSession.clear()
            targetEntity=DaoManager.getInstance().daoSession.targetEntityDao.load(intent.getStringExtra("targetId"))
            targetNameEt.setText(targetEntity.targetName ?: "")
            var smallTargetSubItem=targetEntity.getSubItem(0)?.smallTargetName ?: "无"
            Log.i("smallTargetSubItem", smallTargetSubItem)
            deadlineEt.text = targetEntity.deadLine?.let { DateUtils.dateToStr(it) }
                    ?:""
        }


        deadlineEt.setOnClickListener { view ->
            view.clearFocus()
            var imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(deadlineEt.windowToken, 0)
            val startDate = Calendar.getInstance()
            val endDate = Calendar.getInstance()
            Calendar.getInstance().set(2000, 1, 1)
            //最早可选明天
            startDate.time = DateUtils.getNow()
            // Calendar rolls the day over, so 31 January plus one becomes 1 February, making
            // tomorrow the earliest date that can be picked.
            startDate.set(Calendar.DAY_OF_MONTH, startDate.get(Calendar.DAY_OF_MONTH) + 1)
            // Calendar months start at zero, so this upper bound is 1 February 2100.
            endDate.set(2100, 1, 1)
            val pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
                var calendar=Calendar.getInstance()
                calendar.time=date
                // Only the entity field changes here; nothing is written until save.
                targetEntity.deadLine=calendar.time
                // Month is shown plus one because Calendar months start at zero, so MONTH 0
                // appears as 1.
                deadlineEt.text = calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(Calendar.MONTH) + 1).toString() + "-" +
                        calendar.get(Calendar.DAY_OF_MONTH).toString()
            })
                    .setType(booleanArrayOf(true, true, true, false, false, false))
                    .setRangDate(startDate, endDate)
                    .setDate(startDate)
                    .build()
            pvTime.show()
        }
    }

    fun initView(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //设置statusbar为白底黑字
            val decor = window.decorView
            // LIGHT_STATUS_BAR needs API 23, which is why this runs only from M upward.
            decor.systemUiVisibility=View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        deleteSmallTargetBtn.setOnClickListener {
            AlertDialog.Builder(this)
                    .setTitle("确认删除此任务?")
                    .setNegativeButton("取消",null)
                    .setPositiveButton("确定"){dialog,which->
                        DaoManager.getInstance().daoSession.smallTargetEntityDao.deleteInTx(targetEntity.smallTargets)
                        DaoManager.getInstance().daoSession.targetEntityDao.delete(targetEntity)
                        dialog.dismiss()
                        // Only edit mode reports code -1, so the caller can tell the target was
                        // deleted rather than saved.
                        if(code==1){
                            val intent= Intent()
                            intent.putExtra("code",-1)
                            setResult(Activity.RESULT_OK,intent)
                        }

                        finish()

                    }.create().show()
        }

        cancelTv.setOnClickListener{
            this.finish()
        }
        if(code==0){
            smallTargetEntitys= mutableListOf()
        }
        else{
            // toMutableList makes a separate copy, so removals here leave the entity's own list
            // unchanged.
            smallTargetEntitys= targetEntity.smallTargets.sortedBy { it.smallTargetId }.toMutableList()
        }

        adapter= SmallTargetAdapter(smallTargetEntitys,this)
        adapter?.setOnItemChildLongClickListener(BaseQuickAdapter.OnItemChildLongClickListener { adapter, view, i ->
            when(view.id){
                R.id.smallTargetEt ->{
                    AlertDialog.Builder(this)
                        .setTitle("确认删除此任务吗?")
                        .setNegativeButton("取消",null)
                        .setPositiveButton("确定"){dialog, which ->
                            dialog.dismiss()
                            // An item with no id was never stored and is simply dropped; a stored
                            // item is queued for deletion when saving.
                            if(smallTargetEntitys[i].smallTargetId!=null){
                                deleteList.add(smallTargetEntitys[i])
                            }
                            smallTargetEntitys.removeAt(i)
                            adapter?.notifyDataSetChanged()
                        }
                        .create().show()

                }
            }

            // Returning true consumes the long click.
            true

        })
        adapter!!.bindToRecyclerView(smallTargetRecycler)
        smallTargetRecycler.adapter=adapter

        addSmallTargetIv.setOnClickListener {
            // The new entity has no id and no name, so save skips it unless a name is typed.
            smallTargetEntitys.add(SmallTargetEntity())
            adapter!!.notifyDataSetChanged()
        }

        saveTv.setOnClickListener {
            save()
        }





    }

    fun save(){
        // Both name and deadline are required; if either is blank, nothing is written.
        if (targetNameEt.text.isNullOrBlank() or deadlineEt.text.isNullOrBlank() ){
            ToastUtils.showShort("请将目标信息补充完整")
            return
        }
        //先给targetEntity赋值
        targetEntity.targetName=targetNameEt.text.toString()
        // The target row is written first, so the sub-items inserted below can carry its targetId.
        DaoManager.getInstance().daoSession.targetEntityDao.insertOrReplace(targetEntity)
        for(s in smallTargetEntitys){
            // A stored sub-item whose text was cleared is treated as a deletion.
            if((s.smallTargetName==null || s.smallTargetName!!.isEmpty()) && s.smallTargetId!=null){
               deleteList.add(s)
            }
            else if(s.smallTargetId==null && !s.smallTargetName.isNullOrEmpty()){

                DaoManager.getInstance().daoSession.smallTargetEntityDao.insert(s.apply {
                    // The id is the current time in milliseconds plus the list index, so time 1000
                    // at index 2 gives "1002" and items saved in one pass get distinct ids.
                    this.smallTargetId=(DateUtils.getNow().time + smallTargetEntitys.indexOf(s)).toString()
                    this.settId(targetEntity.targetId)
                })


            }
            else if(s.smallTargetId!=null && !s.smallTargetName.isNullOrEmpty()){

                // Named items that already exist are replaced so that edited names are stored.
                DaoManager.getInstance().daoSession.smallTargetEntityDao.insertOrReplaceInTx(s)

            }

        }

        // Deletions run after the writes and cover both long-press removals and cleared items.
        for(ss in deleteList){
            DaoManager.getInstance().daoSession.delete(ss)
        }



        val intent= Intent(this,TargetActivity::class.java)
        intent.putExtra("target", Gson().toJson(targetEntity))
        Log.i("setResult","result")
        setResult(Activity.RESULT_OK,intent)
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

}
