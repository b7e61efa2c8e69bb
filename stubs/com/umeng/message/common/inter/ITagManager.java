// Stand-in for Umeng push's ITagManager (not served here): holds the result type of tag operations.
package com.umeng.message.common.inter;

public interface ITagManager {
    String SUCCESS = "ok";
    String FAIL = "fail";

    /** 标签操作的结果：状态、说明、还能添加的标签数。 */
    class Result {
        public String status;
        public String msg;
        public int remain;

        public Result(String status, String msg, int remain) {
            this.status = status;
            this.msg = msg;
            this.remain = remain;
        }

        @Override
        public String toString() {
            return "Result{status=" + status + ", msg=" + msg + ", remain=" + remain + "}";
        }
    }
}
