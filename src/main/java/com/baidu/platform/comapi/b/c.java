/*
 * Routes messages whose what is 2000 to the listener in field b, fetching string results from the
 * source in field c by message.arg1. A nonzero arg2 is forwarded as a code to b.a(int); when arg2
 * is 0, arg1 picks which result is fetched and which listener method receives it. The listener and
 * source are installed through the two one-argument a(...) setters, and a() clears the source. A
 * source must be set before a 2000 message with arg2 of 0 and a handled arg1 arrives, because c is
 * dereferenced there without a check.
 */
package com.baidu.platform.comapi.b;

import android.os.Message;

class c {
    private static final String a = "c";
    /**
     * Null until a(b) is called; while it is null, every 2000 message is dropped.
     */
    private b b = null;
    private d c = null;

    /**
     * After this, no handled 2000 message with arg2 of 0 may arrive until a source is set again.
     */
    public void a() {
        this.c = null;
    }

    public void a(Message message) {
        // Any what other than 2000 is ignored.
        switch (message.what) {
            case 2000:
                if (this.b == null) {
                    return;
                }

                // A nonzero arg2 never fetches a result. For example, arg2 3 is reported as
                // b.a(11), and arg2 5 is reported unchanged as b.a(5).
                if (message.arg2 != 0) {
                    if (3 == message.arg2) {
                        this.b.a(11);
                    } else {
                        this.b.a(message.arg2);
                    }
                    break;
                }

                // Past the check above, arg2 is always 0, so each inner arg2 test holds. An arg1
                // with no case here does nothing.
                switch (message.arg1) {
                    case 7:
                        if (message.arg2 == 0) {
                            String result = this.c.b(7);
                            // A null or an empty result both reach the listener as null.
                            if (result != null && !result.equals("")) {
                                this.b.b(result);
                            } else {
                                this.b.b((String) null);
                            }
                        }
                        break;
                    case 11:
                    case 21:
                        // Type 21 is answered with the result stored under type 11.
                        if (message.arg2 == 0) {
                            String result = this.c.b(11);
                            if (result != null && !result.equals("")) {
                                this.b.a(result);
                            } else {
                                this.b.a((String) null);
                            }
                        }
                        break;
                    case 14:
                        if (message.arg2 == 0) {
                            String result = this.c.b(message.arg1);
                            // Case 14 trims before testing, so a result made only of spaces, such
                            // as "  ", is also sent as null.
                            if (result != null && result.trim().length() > 0) {
                                this.b.h(result);
                            } else {
                                this.b.h((String) null);
                            }
                        }
                        break;
                    case 18:
                        if (message.arg2 == 0) {
                            String result = this.c.b(18);
                            if (result != null && !result.equals("")) {
                                this.b.j(result);
                            } else {
                                this.b.j((String) null);
                            }
                        }
                        break;
                    case 20:
                        if (message.arg2 == 0) {
                            String result = this.c.b(message.arg1);
                            if (result != null && !result.equals("")) {
                                this.b.f(result);
                            } else {
                                this.b.f((String) null);
                            }
                        }
                        break;
                    case 23:
                        if (message.arg2 == 0) {
                            String result = this.c.b(23);
                            if (result != null && !result.equals("")) {
                                this.b.c(result);
                            } else {
                                this.b.c((String) null);
                            }
                        }
                        break;
                    case 31:
                        if (message.arg2 == 0) {
                            String result = this.c.b(message.arg1);
                            if (result != null && !result.equals("")) {
                                this.b.g(result);
                            } else {
                                this.b.g((String) null);
                            }
                        }
                        break;
                    case 35:
                        if (message.arg2 == 0) {
                            String result = this.c.b(35);
                            // In this case the source must return a non-null string, because
                            // equals is called on it directly. An empty string is turned into null
                            // before it reaches b.i.
                            if (result.equals("")) {
                                this.b.i((String) null);
                            } else {
                                this.b.i(result);
                            }
                        }
                        break;
                    case 44:
                        if (message.arg2 == 0) {
                            String result = this.c.b(44);
                            if (result != null && !result.equals("")) {
                                // Type 44 is reported through b.i, the same method used for type
                                // 35.
                                this.b.i(result);
                            } else {
                                this.b.i((String) null);
                            }
                        }
                        break;
                    case 45:
                        // The result is passed on unchanged, empty or not.
                        if (message.arg2 == 0) {
                            String result = this.c.b(45);
                            this.b.a(result);
                        }
                        break;
                    case 46:
                        if (message.arg2 == 0) {
                            // As with type 45, the result goes to b.d unchanged, with no mapping
                            // of empty strings to null.
                            this.b.d(this.c.b(message.arg1));
                        }
                        break;
                    case 500:
                        if (message.arg2 == 0) {
                            String result = this.c.b(message.arg1);
                            // Like case 14, this trims the result, so blank text is sent to b.e as
                            // null.
                            if (result != null && result.trim().length() > 0) {
                                this.b.e(result);
                            } else {
                                this.b.e((String) null);
                            }
                        }
                        break;
                    case 506:
                        if (message.arg2 == 0) {
                            String result = this.c.b(506);
                            if (result != null && !result.equals("")) {
                                this.b.k(result);
                            } else {
                                this.b.k((String) null);
                            }
                        }
                }
        }

    }

    /**
     * Sets the listener that receives every result and error code.
     */
    public void a(b listener) {
        this.b = listener;
    }

    /**
     * Sets the object that results are fetched from by type number.
     */
    public void a(d source) {
        this.c = source;
    }
}
