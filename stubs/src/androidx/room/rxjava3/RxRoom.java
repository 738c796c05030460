/*
 * Stand-in for androidx.room:room-rxjava3 (the registry serves no version of it). Only what Room's
 * generated DAO code calls is here, with the behaviour of the library: queries run on the
 * database's query executor; an Observable query runs again whenever one of its tables changes.
 */
package androidx.room.rxjava3;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;

import java.util.Set;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import kotlin.jvm.functions.Function1;

public final class RxRoom {
    /** Emitted when the tables change; the query is then run again. */
    public static final Object NOTHING = new Object();

    private RxRoom() {}

    public static <T> Observable<T> createObservable(RoomDatabase db, boolean inTransaction, String[] tableNames,
                                                     Function1<SQLiteConnection, T> block) {
        Scheduler scheduler = Schedulers.from(db.getQueryExecutor());
        Observable<Object> changes = Observable.create(emitter -> {
            InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(Set<String> tables) {
                    emitter.onNext(NOTHING);
                }
            };
            db.getInvalidationTracker().addObserver(observer);
            emitter.setDisposable(Disposable.fromAction(() -> db.getInvalidationTracker().removeObserver(observer)));
            emitter.onNext(NOTHING);
        });
        return changes
                .subscribeOn(scheduler)
                .unsubscribeOn(scheduler)
                .observeOn(scheduler)
                .flatMapMaybe(ignored -> Maybe.fromCallable(() -> DBUtil.performBlocking(db, true, inTransaction, block)));
    }

    public static <T> Maybe<T> createMaybe(RoomDatabase db, boolean isReadOnly, boolean inTransaction,
                                           Function1<SQLiteConnection, T> block) {
        return Maybe.fromCallable(() -> DBUtil.performBlocking(db, isReadOnly, inTransaction, block))
                .subscribeOn(Schedulers.from(db.getQueryExecutor()));
    }
}
