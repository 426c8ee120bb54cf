package cn.com.cyvonex.widget.utils.bean;

/**
 * EventBus event: switch the home page to the lesson list.
 */
public class ChangeCard {
}
