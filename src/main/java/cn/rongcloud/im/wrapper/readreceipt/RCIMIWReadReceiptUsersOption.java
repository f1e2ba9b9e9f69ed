package cn.rongcloud.im.wrapper.readreceipt;

import cn.rongcloud.im.wrapper.constants.RCIMIWReadReceiptOrder;
import cn.rongcloud.im.wrapper.constants.RCIMIWReadReceiptStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * RCIM IM SDK Read Receipt Users Option Class
 *
 * <p>This class is used to configure pagination options when querying read receipts for a message.
 * It defines how users who have already read a message or users who have not read a message are
 * retrieved.
 */
public class RCIMIWReadReceiptUsersOption {

    /** Page token for pagination, used for retrieving subsequent pages of results */
    private String pageToken;

    /** Number of users per page */
    private int pageCount;

    // Sort order for read receipt user list
    private RCIMIWReadReceiptOrder order;

    // Read status for filtering users:
    // RCIMIWReadReceiptStatus.READ
    // Get users who have read the message
    // RCIMIWReadReceiptStatus.UNREAD
    // Get users who have not read the message
    private RCIMIWReadReceiptStatus readStatus;

    /**
     * Defaults to descending order and to users who have read the message. pageToken starts null,
     * which requests the first page, and pageCount starts at 0.
     */
    public RCIMIWReadReceiptUsersOption() {
        order = RCIMIWReadReceiptOrder.DESCENDING;
        readStatus = RCIMIWReadReceiptStatus.READ;
    }

    /**
     * Unlike the no-arg constructor, a null map leaves order and readStatus null, and toMap then
     * omits them. A missing pageToken stays null and a missing pageCount becomes 0.
     */
    public RCIMIWReadReceiptUsersOption(Map<String, Object> map) {
        if (map != null) {
            this.pageToken = (String) map.get("pageToken");
            this.pageCount = map.get("pageCount") != null ? ((Number) map.get("pageCount")).intValue() : 0;

            Object orderValue = map.get("order");
            // Only an Integer or a Long is accepted as an ordinal. Any other type, such as Double
            // or String, falls back to DESCENDING.
            Number orderNumber =
                (orderValue instanceof Integer || orderValue instanceof Long)
                    ? (Number) orderValue
                    : null;
            // The range is checked on the long value before narrowing. A Long such as 4294967296,
            // whose intValue is 0, is therefore rejected instead of mapping to the first constant.
            if (orderNumber == null
                || orderNumber.longValue() < 0
                || orderNumber.longValue() >= RCIMIWReadReceiptOrder.values().length) {
                this.order = RCIMIWReadReceiptOrder.DESCENDING;
            } else {
                this.order = RCIMIWReadReceiptOrder.values()[orderNumber.intValue()];
            }

            Object readStatusValue = map.get("readStatus");
            // Same rule as for order: a non-integer type or an ordinal outside the enum falls back
            // to READ.
            Number readStatusNumber =
                (readStatusValue instanceof Integer || readStatusValue instanceof Long)
                    ? (Number) readStatusValue
                    : null;
            if (readStatusNumber == null
                || readStatusNumber.longValue() < 0
                || readStatusNumber.longValue() >= RCIMIWReadReceiptStatus.values().length) {
                this.readStatus = RCIMIWReadReceiptStatus.READ;
            } else {
                this.readStatus = RCIMIWReadReceiptStatus.values()[readStatusNumber.intValue()];
            }
        }
    }

    /**
     * Gets the page token.
     *
     * <p>The page token is used for pagination. To retrieve the first page of data, the page token
     * can be null. To retrieve subsequent pages, the page token should be the page token
     * received from the previous operation.
     *
     * @return Page token
     */
    public String getPageToken() {
        return pageToken;
    }

    /**
     * Sets the page token.
     *
     * <p>The page token is used for pagination. To retrieve the first page of data, the page token
     * can be null. To retrieve subsequent pages, the page token should be the page token
     * received from the previous operation.
     *
     * @param pageToken Page token
     */
    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    /**
     * Gets the number of users per page.
     *
     * @return Number of users per page
     */
    public int getPageCount() {
        return pageCount;
    }

    /**
     * Sets the number of users per page.
     *
     * @param pageCount Number of users per page
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Get the sort order used for read receipt user list.
     *
     * @return Sort order
     */
    public RCIMIWReadReceiptOrder getOrder() {
        return order;
    }

    /**
     * Sets the sort order for read receipt user list.
     *
     * @param order Sort order
     */
    public void setOrder(RCIMIWReadReceiptOrder order) {
        this.order = order;
    }

    /**
     * Gets the read status for filtering users.
     *
     * <p>{@link RCIMIWReadReceiptStatus#READ} Get users who have read the message. {@link
     * RCIMIWReadReceiptStatus#UNREAD} Get users who have not read the message.
     *
     * @return Read status
     */
    public RCIMIWReadReceiptStatus getReadStatus() {
        return readStatus;
    }

    /**
     * Sets the read status for filtering users.
     *
     * <p>{@link RCIMIWReadReceiptStatus#READ} Get users who have read the message. {@link
     * RCIMIWReadReceiptStatus#UNREAD} Get users who have not read the message.
     *
     * @param readStatus Read status
     */
    public void setReadStatus(RCIMIWReadReceiptStatus readStatus) {
        this.readStatus = readStatus;
    }

    /**
     * Converts the read receipt users option object to a Map.
     *
     * @return Map representation of the read receipt users option
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageToken", pageToken);
        map.put("pageCount", pageCount);
        // Null enums are left out of the map rather than written as null. Both are written as
        // ordinals, which the map constructor reads back with the same range check.
        if (order != null) {
            map.put("order", order.ordinal());
        }
        if (readStatus != null) {
            map.put("readStatus", readStatus.ordinal());
        }
        return map;
    }
}
