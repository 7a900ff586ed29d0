/*
 * Builds and maintains the rows shown for each of three serial ports when picking boards. Each
 * selected port gets a list of board rows followed by two trailing rows of types 2 and 3, and the
 * boards are numbered consecutively across the selected ports. serialPortDeskNum fills the three
 * private lists from the board counts stored in SaveDateUtils, publishes each list through its
 * LiveData, then flattens them into totalDeskNumValue. initRecyclerView binds the adapters and
 * relays their clicks, tagged by port, to the single OnClickItemListener. After a port's list is
 * edited, serialPort1UpData or serialPort2UpData writes the new counts back and renumbers the
 * lists of the later ports, so board numbers stay contiguous.
 */
package com.brirafen.debugging.view.board.v2.selectdesk

import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.brirafen.debugging.adapter.NewCodingDialogAdapter
import com.brirafen.debugging.bean.BoardCodingNumBean
import com.brirafen.debugging.bean.CodingTypeBean
import com.brirafen.debugging.config.Contains
import com.brirafen.debugging.utils.SaveDateUtils
import java.lang.ref.WeakReference

/**
 * Each port's LiveData is given the private list object itself. A later serialPortDeskNum call
 * therefore clears and refills the very list that was already published, rather than publishing a
 * new one.
 */
class SelectDeskCodingViewModel : ViewModel() {

    /**
     * Holds the flattened boards of all three ports, in port order, and is set only by
     * totalDeskNum.
     */
    val totalDeskNumValue: MutableLiveData<ArrayList<BoardCodingNumBean>> by lazy {
        MutableLiveData()
    }

    //所有的柜子数据
    private val totalDeskNum: ArrayList<BoardCodingNumBean> by lazy {
        arrayListOf()
    }

    /**
     * Holds port 1's rows, including its two trailing rows. It is set only when port 1 is
     * selected, so with port 1 off it keeps whatever value it had before.
     */
    val serialPort1DeskNum: MutableLiveData<ArrayList<CodingTypeBean>> by lazy {
        MutableLiveData()
    }

    private val serialPort1DeskNum1: ArrayList<CodingTypeBean> by lazy {
        arrayListOf()
    }

    val serialPort2DeskNum: MutableLiveData<ArrayList<CodingTypeBean>> by lazy {
        MutableLiveData()
    }

    private val serialPort2DeskNum2: ArrayList<CodingTypeBean> by lazy {
        arrayListOf()
    }

    val serialPort3DeskNum: MutableLiveData<ArrayList<CodingTypeBean>> by lazy {
        MutableLiveData()
    }

    private val serialPort3DeskNum3: ArrayList<CodingTypeBean> by lazy {
        arrayListOf()
    }

    //根据选择的串口号，获取对应的柜子，增加页面数据
    fun serialPortDeskNum() {
        // Clearing first is required because serialPortNum only appends. Without it, a second call
        // would duplicate every row.
        totalDeskNum.clear()
        serialPort1DeskNum1.clear()
        serialPort2DeskNum2.clear()
        serialPort3DeskNum3.clear()
        // The seven checks below cover distinct combinations of the three flags, so at most one
        // branch runs. With no port selected, none runs and all three lists stay empty.
        if (singleSerialPortOpen1()) {
            //只有串口1开启
            serialPort1DeskNum.value =
                serialPortNum(0, SaveDateUtils.boardNum1, serialPort1DeskNum1)
        }

        if (singleSerialPortOpen2()) {
            //只有串口2开启
            serialPort2DeskNum.value =
                serialPortNum(0, SaveDateUtils.boardNum2, serialPort2DeskNum2)
        }

        if (singleSerialPortOpen3()) {
            //只有串口3开启
            serialPort3DeskNum.value =
                serialPortNum(0, SaveDateUtils.boardNum3, serialPort3DeskNum3)
        }

        if (oneTwoSerialPortOpen()) {
            //串口1、2开启
            serialPort1DeskNum.value =
                serialPortNum(0, SaveDateUtils.boardNum1, serialPort1DeskNum1)
            serialPort2DeskNum.value = serialPortNum(
                SaveDateUtils.boardNum1,
                SaveDateUtils.boardNum1 + SaveDateUtils.boardNum2,
                serialPort2DeskNum2
            )
        }

        // Port 2 is off in this branch, so port 3's numbering starts right after port 1's boards.
        // Example: boardNum1 = 3 and boardNum3 = 2 give port 3 boards 4 and 5.
        if (oneThreeSerialPortOpen()) {
            //串口1、3开启
            serialPort1DeskNum.value =
                serialPortNum(0, SaveDateUtils.boardNum1, serialPort1DeskNum1)
            serialPort3DeskNum.value = serialPortNum(
                SaveDateUtils.boardNum1,
                SaveDateUtils.boardNum1 + SaveDateUtils.boardNum3,
                serialPort3DeskNum3
            )
        }

        // Port 1 is off in this branch, so port 2 numbers from board 1 and port 3 continues after
        // boardNum2.
        if (twoThreeSerialPortOpen()) {
            //串口2、3开启
            serialPort2DeskNum.value =
                serialPortNum(0, SaveDateUtils.boardNum2, serialPort2DeskNum2)
            serialPort3DeskNum.value = serialPortNum(
                SaveDateUtils.boardNum2,
                SaveDateUtils.boardNum2 + SaveDateUtils.boardNum3,
                serialPort3DeskNum3
            )
        }

        // Example: boardNum1 = 3, boardNum2 = 2 and boardNum3 = 4 give port 1 boards 1..3, port 2
        // boards 4..5 and port 3 boards 6..9.
        if (allSerialPortOpen()) {
            serialPort1DeskNum.value =
                serialPortNum(0, SaveDateUtils.boardNum1, serialPort1DeskNum1)
            serialPort2DeskNum.value = serialPortNum(
                SaveDateUtils.boardNum1,
                SaveDateUtils.boardNum1 + SaveDateUtils.boardNum2,
                serialPort2DeskNum2
            )
            serialPort3DeskNum.value = serialPortNum(
                SaveDateUtils.boardNum1 + SaveDateUtils.boardNum2,
                SaveDateUtils.boardNum1 + SaveDateUtils.boardNum2 + SaveDateUtils.boardNum3,
                serialPort3DeskNum3
            )
        }

        // Runs on every call, even when no branch matched, so totalDeskNumValue is then set to an
        // empty list.
        totalDeskNum(serialPort1DeskNum1, serialPort2DeskNum2, serialPort3DeskNum3)
    }

    /**
     * Clears and refills the private totalDeskNum in the order port 1, port 2, port 3. Rows whose
     * bean is null are skipped, so only rows that carry a board reach the flattened list.
     */
    fun totalDeskNum(
        serialPort1Desk: ArrayList<CodingTypeBean>,
        serialPort2Desk: ArrayList<CodingTypeBean>,
        serialPort3Desk: ArrayList<CodingTypeBean>
    ) {
        totalDeskNum.clear()
        for (bean in serialPort1Desk) {
            if (bean.bean != null) {
                totalDeskNum.add(bean.bean!!)
            }
        }
        for (bean in serialPort2Desk) {
            if (bean.bean != null) {
                totalDeskNum.add(bean.bean!!)
            }
        }
        for (bean in serialPort3Desk) {
            if (bean.bean != null) {
                totalDeskNum.add(bean.bean!!)
            }
        }

        // The same private list object is posted on every call.
        totalDeskNumValue.value = totalDeskNum
    }

    /**
     * @param firstBoardNum 当前串口之前其他串口的板子数量
     * @param lastBoardNum 当前串口及之前串口的总板子数量
     * */
    private fun serialPortNum(
        firstBoardNum: Int,
        lastBoardNum: Int,
        list: ArrayList<CodingTypeBean>
    ): ArrayList<CodingTypeBean> {
        // Adds boards numbered firstBoardNum + 1 through lastBoardNum, each with 24 boxes and
        // status COMPILE_READY, and returns the list it was given. If lastBoardNum is not greater
        // than firstBoardNum, the range is empty and only the two trailing rows are added.
        // Example: 3 and 5 add boards 4 and 5. The list is not cleared here, so callers must clear
        // it first.
        for (i in firstBoardNum + 1..lastBoardNum) {
            list.addAll(
                arrayOf(
                    WeakReference(
                        CodingTypeBean(
                            1,
                            BoardCodingNumBean(i, 24, 0, Contains.COMPILE_READY, weakAddBox(24))
                        )
                    ).get()!!
                )
            )
        }
        // These two trailing rows are why saveData subtracts 2 from each list size when storing
        // board counts.
        list.addAll(arrayOf(WeakReference(CodingTypeBean(2)).get()!!)) //添加一个按钮
        list.addAll(arrayOf(WeakReference(CodingTypeBean(3)).get()!!)) //添加一个按钮
        return list
    }

    /**
     * This is the single box list that weakAddBox reuses on every call.
     */
    private val deskBoxList: ArrayList<BoardCodingNumBean.DeskBoxStatusBean> by lazy {
        arrayListOf()
    }

    /**
     * Clears the shared deskBoxList, refills it with boxes 1..deskBoxNo (each with both numbers
     * equal to i and the flag false), and returns that same object. Each call therefore empties
     * and refills the list returned by the previous call.
     */
    fun weakAddBox(deskBoxNo: Int): ArrayList<BoardCodingNumBean.DeskBoxStatusBean> {
        deskBoxList.clear()
        for (i in 1..deskBoxNo) {
            val bean = BoardCodingNumBean.DeskBoxStatusBean(i, i, false)
            deskBoxList.addAll(arrayOf(WeakReference(bean).get()!!))
        }
        return deskBoxList
    }

    /**
     * Has one callback per adapter event per port, so the host can tell which port's list a click,
     * add or delete came from.
     */
    interface OnClickItemListener {
        fun onSerialPortSelect1ClickItem(
            deskNo: Int,
            position: Int,
            t: BoardCodingNumBean
        )

        fun onSerialPortSelect1AddDesk(
            deskNo: Int,
            position: Int,
        )

        fun onSerialPortSelect1DeleteDesk(
            deskNo: Int,
            position: Int,
            bean: CodingTypeBean
        )

        fun onSerialPortSelect2ClickItem(
            deskNo: Int,
            position: Int,
            t: BoardCodingNumBean
        )

        fun onSerialPortSelect2AddDesk(
            deskNo: Int,
            position: Int,
        )

        fun onSerialPortSelect2DeleteDesk(
            deskNo: Int,
            position: Int,
            bean: CodingTypeBean
        )

        fun onSerialPortSelect3ClickItem(
            deskNo: Int,
            position: Int,
            t: BoardCodingNumBean
        )

        fun onSerialPortSelect3AddDesk(
            deskNo: Int,
            position: Int,
        )

        fun onSerialPortSelect3DeleteDesk(
            deskNo: Int,
            position: Int,
            bean: CodingTypeBean
        )
    }

    fun initRecyclerView(
        rlSerialPort1: RelativeLayout,
        rlSerialPort2: RelativeLayout,
        rlSerialPort3: RelativeLayout,
        recyclerView1: RecyclerView,
        recyclerView2: RecyclerView,
        recyclerView3: RecyclerView,
        adapter1: NewCodingDialogAdapter,
        adapter2: NewCodingDialogAdapter,
        adapter3: NewCodingDialogAdapter
    ) {
        // Only selected ports are made visible and bound. Layouts of unselected ports keep
        // whatever visibility they already had.
        if (SaveDateUtils.serialPortSelect1) {
            rlSerialPort1.visibility = View.VISIBLE
            recyclerView1.adapter = adapter1
            adapter1.apply {
                // The relay reads listener when the event arrives, so setOnClickItemListener may
                // be called after this method. Events that arrive while listener is null are
                // dropped.
                this.setOnClickItemListener(object : NewCodingDialogAdapter.OnClickItemListener {
                    override fun onClickItem(
                        deskNo: Int,
                        position: Int,
                        t: BoardCodingNumBean
                    ) {
                        listener?.onSerialPortSelect1ClickItem(deskNo, position, t)
                    }

                    override fun addDesk(deskNo: Int, position: Int) {
                        listener?.onSerialPortSelect1AddDesk(deskNo, position)
                    }

                    override fun deleteDesk(
                        deskNo: Int,
                        position: Int,
                        bean: CodingTypeBean
                    ) {
                        listener?.onSerialPortSelect1DeleteDesk(deskNo, position, bean)
                    }

                })
            }
            adapter1.notifyDataSetChanged()


        }
        if (SaveDateUtils.serialPortSelect2) {
            rlSerialPort2.visibility = View.VISIBLE
            recyclerView2.adapter = adapter2
            adapter2.apply {
                this.setOnClickItemListener(object : NewCodingDialogAdapter.OnClickItemListener {
                    override fun onClickItem(
                        deskNo: Int,
                        position: Int,
                        t: BoardCodingNumBean
                    ) {
                        listener?.onSerialPortSelect2ClickItem(deskNo, position, t)
                    }

                    override fun addDesk(deskNo: Int, position: Int) {
                        listener?.onSerialPortSelect2AddDesk(deskNo, position)
                    }

                    override fun deleteDesk(
                        deskNo: Int,
                        position: Int,
                        bean: CodingTypeBean
                    ) {
                        listener?.onSerialPortSelect2DeleteDesk(deskNo, position, bean)
                    }

                })
            }
            adapter2.notifyDataSetChanged()
        }
        if (SaveDateUtils.serialPortSelect3) {
            rlSerialPort3.visibility = View.VISIBLE
            recyclerView3.adapter = adapter3
            adapter3.apply {
                this.setOnClickItemListener(object : NewCodingDialogAdapter.OnClickItemListener {
                    override fun onClickItem(
                        deskNo: Int,
                        position: Int,
                        t: BoardCodingNumBean
                    ) {
                        listener?.onSerialPortSelect3ClickItem(deskNo, position, t)
                    }

                    override fun addDesk(deskNo: Int, position: Int) {
                        listener?.onSerialPortSelect3AddDesk(deskNo, position)
                    }

                    override fun deleteDesk(
                        deskNo: Int,
                        position: Int,
                        bean: CodingTypeBean
                    ) {
                        listener?.onSerialPortSelect3DeleteDesk(deskNo, position, bean)
                    }

                })
            }
            adapter3.notifyDataSetChanged()
        }
    }

    /**
     * The new board takes the number deskNo + 1 and is inserted at the given position, pushing
     * later entries down; every row is rebound, as the add and remove rows hold their positions.
     */
    fun singleSerialPortAddDesk(
        deskNo: Int,
        position: Int,
        list: ArrayList<CodingTypeBean>,
        adapter: NewCodingDialogAdapter?
    ) {
        // Uses the four-argument constructor, without the 24-box list that serialPortNum supplies
        // through weakAddBox. Boards after the insertion point keep their old numbers, and the
        // stored counts change only when saveData next runs.
        val bean = BoardCodingNumBean(deskNo + 1, 24, 0, Contains.COMPILE_READY)
        list.add(position, WeakReference(CodingTypeBean(1, bean)).get()!!)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Removes the first element equal to bean (ArrayList.remove by equals), not the entry at
     * position. If nothing matches, the list is unchanged but the adapter is still refreshed. The
     * remaining boards are not renumbered.
     */
    fun singleSerialPortDeleteDesk(
        position: Int,
        list: ArrayList<CodingTypeBean>,
        bean: CodingTypeBean,
        adapter: NewCodingDialogAdapter?
    ) {
        list.remove(bean)
        adapter?.notifyDataSetChanged()
    }

    /**
     * 是否是串口1开启，其余串口关闭
     * */
    private fun singleSerialPortOpen1(): Boolean {
        return SaveDateUtils.serialPortSelect1 && !SaveDateUtils.serialPortSelect2 && !SaveDateUtils.serialPortSelect3
    }

    /**
     * 是否是串口2开启，其余串口关闭
     * */
    private fun singleSerialPortOpen2(): Boolean {
        return !SaveDateUtils.serialPortSelect1 && SaveDateUtils.serialPortSelect2 && !SaveDateUtils.serialPortSelect3
    }

    /**
     * 是否是串口3开启，其余串口关闭
     * */
    private fun singleSerialPortOpen3(): Boolean {
        return !SaveDateUtils.serialPortSelect1 && !SaveDateUtils.serialPortSelect2 && SaveDateUtils.serialPortSelect3
    }

    /**
     * 串口1和串口2打开
     * */
    private fun oneTwoSerialPortOpen(): Boolean {
        return SaveDateUtils.serialPortSelect1 && SaveDateUtils.serialPortSelect2 && !SaveDateUtils.serialPortSelect3
    }

    /**
     * 串口1和串口3打开
     * */
    private fun oneThreeSerialPortOpen(): Boolean {
        return SaveDateUtils.serialPortSelect1 && !SaveDateUtils.serialPortSelect2 && SaveDateUtils.serialPortSelect3
    }

    /**
     * 串口2和串口3打开
     * */
    private fun twoThreeSerialPortOpen(): Boolean {
        return !SaveDateUtils.serialPortSelect1 && SaveDateUtils.serialPortSelect2 && SaveDateUtils.serialPortSelect3
    }

    /**
     * Returns true only when all three ports are selected. It is the one combination not covered
     * by the checks above.
     */
    private fun allSerialPortOpen(): Boolean {
        return SaveDateUtils.serialPortSelect1 && SaveDateUtils.serialPortSelect2 && SaveDateUtils.serialPortSelect3
    }

    //修改串口1的数据，重新设置串口2和串口3的数据
    fun serialPort1UpData(
        serialPort1Desk: ArrayList<CodingTypeBean>,
        serialPort2Desk: ArrayList<CodingTypeBean>,
        serialPort3Desk: ArrayList<CodingTypeBean>,
        adapter2: NewCodingDialogAdapter?,
        adapter3: NewCodingDialogAdapter?
    ) {
        // Saving first makes boardNum1 reflect the edits to port 1's list before it is used as the
        // offset below. Example: with boardNum1 = 3, adding one board gives a list of size 6, so
        // boardNum1 becomes 4 and port 2's boards are rebuilt from 5.
        saveData(serialPort1Desk, serialPort2Desk, serialPort3Desk)

        // The rebuilt lists replace any per-board state in ports 2 and 3 with fresh COMPILE_READY
        // boards. When port 1 is the only port selected, or port 1 is off, nothing is rebuilt
        // here.
        if (oneTwoSerialPortOpen()) {
            serialPort2Desk.clear()
            serialPortNum(
                SaveDateUtils.boardNum1,
                SaveDateUtils.boardNum1 + SaveDateUtils.boardNum2,
                serialPort2Desk
            )
            adapter2?.notifyDataSetChanged()
        }
        if (oneThreeSerialPortOpen()) {
            serialPort3Desk.clear()
            serialPortNum(
                SaveDateUtils.boardNum1,
                SaveDateUtils.boardNum1 + SaveDateUtils.boardNum3,
                serialPort3Desk
            )
            adapter3?.notifyDataSetChanged()
        }
        if (allSerialPortOpen()) {
            serialPort2Desk.clear()
            serialPort3Desk.clear()
            serialPortNum(
                SaveDateUtils.boardNum1,
                SaveDateUtils.boardNum1 + SaveDateUtils.boardNum2, serialPort2Desk
            )
            serialPortNum(
                SaveDateUtils.boardNum1 + SaveDateUtils.boardNum2,
                SaveDateUtils.boardNum1 + SaveDateUtils.boardNum2 + SaveDateUtils.boardNum3,
                serialPort3Desk
            )
            adapter2?.notifyDataSetChanged()
            adapter3?.notifyDataSetChanged()
        }

        // The second save stores the counts after the rebuild. The rebuilt lists hold boardNum2 or
        // boardNum3 boards plus the two trailing rows, so their stored counts come out unchanged.
        saveData(serialPort1Desk, serialPort2Desk, serialPort3Desk)
    }

    //修改串口2的数据，重新设置串口3的数据
    fun serialPort2UpData(
        serialPort1Desk: ArrayList<CodingTypeBean>,
        serialPort2Desk: ArrayList<CodingTypeBean>,
        serialPort3Desk: ArrayList<CodingTypeBean>,
        adapter3: NewCodingDialogAdapter?
    ) {
        // Saving first updates boardNum2 from port 2's edited list before it is used as port 3's
        // offset.
        saveData(serialPort1Desk, serialPort2Desk, serialPort3Desk)

        if (SaveDateUtils.serialPortSelect3) {
            serialPort3Desk.clear()
            // Port 1 is counted when its list has any rows, not by its selection flag. Example:
            // boardNum1 = 3 and boardNum2 edited to 4 start port 3 at board 8. With an empty port
            // 1 list, port 3 starts at board 5.
            val firstBoardNum =
                SaveDateUtils.boardNum2 + if (serialPort1Desk.size > 0) SaveDateUtils.boardNum1 else 0
            serialPortNum(
                firstBoardNum,
                firstBoardNum + SaveDateUtils.boardNum3,
                serialPort3Desk
            )
            adapter3?.notifyDataSetChanged()
        }

        saveData(serialPort1Desk, serialPort2Desk, serialPort3Desk)
    }

    private fun saveData(
        serialPort1Desk: ArrayList<CodingTypeBean>,
        serialPort2Desk: ArrayList<CodingTypeBean>,
        serialPort3Desk: ArrayList<CodingTypeBean>
    ) {
        //重新保存数据
        if (SaveDateUtils.serialPortSelect1) {
            //串口1有效
            SaveDateUtils.boardNum1(serialPort1Desk.size - 2)
        }
        // For each selected port, the count saved is its list size minus the two trailing rows
        // that serialPortNum adds, so each list must still end with them. Lists of unselected
        // ports are not read, and their counts are left as stored.
        if (SaveDateUtils.serialPortSelect2) {
            //串口2有效
            SaveDateUtils.boardNum2(serialPort2Desk.size - 2)
        }
        if (SaveDateUtils.serialPortSelect3) {
            //串口3有效
            SaveDateUtils.boardNum3(serialPort3Desk.size - 2)
        }
    }

    /**
     * Holds a single receiver; each setOnClickItemListener call replaces the previous one.
     */
    private var listener: OnClickItemListener? = null

    fun setOnClickItemListener(listener: OnClickItemListener) {
        this.listener = listener
    }
}
