package com.jalnoren.utils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 按标签收发消息：register得到该标签的消息流，post发给该标签下类型相符的流，unregister结束该流
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    /**
     * Maps each tag to the subjects of every stream registered under it. The lists are
     * copy-on-write so post can iterate them while register or unregister changes them.
     */
    private final Map<Object, List<Subject<Object, Object>>> subjects = new ConcurrentHashMap<>();
    /**
     * Maps each returned stream back to its subject, so unregister can find the subject from the
     * stream alone.
     */
    private final Map<Observable<?>, Subject<Object, Object>> streams = new ConcurrentHashMap<>();

    public static RxBus get() {
        return INSTANCE;
    }

    public synchronized <T> Observable<T> register(Object tag, Class<T> clazz) {
        List<Subject<Object, Object>> list = subjects.get(tag);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            subjects.put(tag, list);
        }
        // Serialized so that posts from several threads reach subscribers one at a time.
        Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());
        list.add(subject);
        // Each register call gets its own subject, so ending one stream leaves the others under
        // the same tag running. Content of another type is dropped by this stream.
        Observable<T> stream = subject.ofType(clazz);
        streams.put(stream, subject);
        return stream;
    }

    public synchronized void unregister(Object tag, Observable<?> observable) {
        Subject<Object, Object> subject = streams.remove(observable);
        List<Subject<Object, Object>> list = subjects.get(tag);
        if (subject == null || list == null) {
            return;
        }
        list.remove(subject);
        subject.onCompleted();
        if (list.isEmpty()) {
            subjects.remove(tag);
        }
    }

    /**
     * Not synchronized. A stream registered or removed during a post may or may not receive that
     * content.
     */
    public void post(Object tag, Object content) {
        List<Subject<Object, Object>> list = subjects.get(tag);
        if (list != null) {
            for (Subject<Object, Object> subject : list) {
                subject.onNext(content);
            }
        }
    }
}
