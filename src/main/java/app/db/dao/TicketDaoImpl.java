/*
 * Stores ticket rows in the SQLite table Tickets through Room, turning each TicketEntity field
 * into a column value and back. The write methods (insert-or-replace, update, and the two deletes)
 * each block and run inside their own transaction. observeAll instead returns an RxJava Observable
 * that runs its SELECT again whenever the Tickets table changes. Nested objects such as the
 * passenger, subscription and action list are stored as JSON through a MoshiTypeConverters
 * instance fetched lazily from the database, while enums and date-times are stored as strings
 * through the static converters. The insert and update adapters bind the same 24 columns in the
 * same order, so a column change must be made in both of them and in the cursor reading of
 * observeAll.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.converters.MoshiTypeConverters;

import at.upstream.salsa.api.services.entities.configurator.ApiProduct;
import at.upstream.salsa.api.services.entities.ticket.ApiTicket;
import at.upstream.salsa.db.SalsaStaticConverters;

import common.OrderStatus;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Concrete DAO whose constructor builds its four statement holders once; every write method then
 * reuses them against the single database held in __db.
 */
public final class TicketDaoImpl extends TicketDao {
  /**
   * Database that runs every statement and transaction here; it also supplies the JSON converter
   * instance on request.
   */
  public final RoomDatabase __db;

  /**
   * Writes a whole TicketEntity with INSERT OR REPLACE; its bind fills placeholders 1 to 24 in the
   * column order of its query.
   */
  public final EntityInsertionAdapter<TicketEntity> __insertionAdapterOfTicketEntity;

  /**
   * Updates one row matched by id; its bind fills the same 24 values and then the id again as
   * placeholder 25 for the WHERE clause.
   */
  public final EntityDeletionOrUpdateAdapter<TicketEntity> __updateAdapterOfTicketEntity;

  /**
   * Reusable DELETE statement without arguments; callers borrow it with acquire and must hand it
   * back with release.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reusable DELETE statement taking one timestamp argument; it is borrowed and returned the same
   * way as the one above.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteOlder;

  /**
   * Cached converter that stays null until __getMoshiTypeConverters first runs; read it only
   * through that method.
   */
  public MoshiTypeConverters __moshiTypeConverters;

  public TicketDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTicketEntity = new EntityInsertionAdapter<TicketEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The column list and the placeholder count must stay at 24 each, in exactly the order
        // that bind below uses for positions 1 to 24.
        return "INSERT OR REPLACE INTO `Tickets` (`id`,`productId`,`orderId`,`externalId`,`name`,`passenger`,`status`,`validFrom`,`validTo`,`returnDate`,`pdfLocation`,`startStation`,`image`,`delivery`,`quantity`,`lastSyncAt`,`airportTransferDirection`,`subscription`,`foreignPayer`,`jobTicket`,`availableActions`,`digitalEvnoBex`,`evnoBex`,`lastValidityCheck`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TicketEntity entity) {
        // id and productId are bound without a null check, so every entity passed in must carry
        // both values.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getProductId());
        // Nullable text columns all follow one pattern: a null getter value becomes SQL NULL, and
        // any other value is bound as text.
        if (entity.getOrderId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getOrderId());
        }
        if (entity.getExternalId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getExternalId());
        }
        if (entity.getName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getName());
        }
        // The passenger object is stored as a JSON string; when the converter returns null, the
        // column is left NULL.
        final String _tmp = __getMoshiTypeConverters().passengerToJson(entity.getPassenger());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp);
        }
        // Status is bound with no null check, so the converter must return text for every status
        // value the entity can hold.
        final String _tmp_1 = SalsaStaticConverters.INSTANCE.enumItemToString(entity.getStatus());
        statement.bindString(7, _tmp_1);
        // Date-times are stored as strings; observeAll parses them back with stringToDateTime, and
        // a null string gives a NULL column.
        final String _tmp_2 = SalsaStaticConverters.INSTANCE.dateTimeToString(entity.getValidFrom());
        if (_tmp_2 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp_2);
        }
        final String _tmp_3 = SalsaStaticConverters.INSTANCE.dateTimeToString(entity.getValidTo());
        if (_tmp_3 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_3);
        }
        final String _tmp_4 = SalsaStaticConverters.INSTANCE.dateTimeToString(entity.getReturnDate());
        if (_tmp_4 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_4);
        }
        if (entity.getPdfLocation() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getPdfLocation());
        }
        if (entity.getStartStation() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getStartStation());
        }
        if (entity.getImage() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getImage());
        }
        // Delivery may be bound as NULL here, but observeAll throws when its converter turns that
        // column back into null.
        final String _tmp_5 = SalsaStaticConverters.INSTANCE.productTypeToString(entity.getDelivery());
        if (_tmp_5 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp_5);
        }
        // quantity and lastSyncAt are primitives, so they are always bound as integers;
        // deleteSyncedBefore filters rows on lastSyncAt.
        statement.bindLong(15, entity.getQuantity());
        statement.bindLong(16, entity.getLastSyncAt());
        final String _tmp_6 = SalsaStaticConverters.INSTANCE.enumToString(entity.getAirportTransferDirection());
        if (_tmp_6 == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, _tmp_6);
        }
        final String _tmp_7 = __getMoshiTypeConverters().ticketSubscriptionToJson(entity.getSubscription());
        if (_tmp_7 == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, _tmp_7);
        }
        // Booleans are stored as 1 or 0; observeAll reads any non-zero value back as true.
        final int _tmp_8 = entity.isForeignPayer() ? 1 : 0;
        statement.bindLong(19, _tmp_8);
        final int _tmp_9 = entity.isJobTicket() ? 1 : 0;
        statement.bindLong(20, _tmp_9);
        // Actions take two steps, from a feature list to a list of strings and then to a single
        // JSON text; when reading, a null list at either step makes observeAll throw.
        final List<String> _tmp_10 = SalsaStaticConverters.INSTANCE.ticketListToStrings(entity.getAvailableActions());
        final String _tmp_11 = __getMoshiTypeConverters().stringListToJson(_tmp_10);
        if (_tmp_11 == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, _tmp_11);
        }
        final int _tmp_12 = entity.isDigitalEvnoBex() ? 1 : 0;
        statement.bindLong(22, _tmp_12);
        final int _tmp_13 = entity.isEvnoBex() ? 1 : 0;
        statement.bindLong(23, _tmp_13);
        // The last validity check is an optional date-time; a null value is stored as NULL and
        // read back as null.
        final String _tmp_14 = SalsaStaticConverters.INSTANCE.dateTimeToString(entity.getLastValidityCheck());
        if (_tmp_14 == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, _tmp_14);
        }
      }
    };
    this.__updateAdapterOfTicketEntity = new EntityDeletionOrUpdateAdapter<TicketEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Every column, id included, is set from the entity, and the row is matched by WHERE id;
        // OR ABORT cancels this statement if a constraint is violated.
        return "UPDATE OR ABORT `Tickets` SET `id` = ?,`productId` = ?,`orderId` = ?,`externalId` = ?,`name` = ?,`passenger` = ?,`status` = ?,`validFrom` = ?,`validTo` = ?,`returnDate` = ?,`pdfLocation` = ?,`startStation` = ?,`image` = ?,`delivery` = ?,`quantity` = ?,`lastSyncAt` = ?,`airportTransferDirection` = ?,`subscription` = ?,`foreignPayer` = ?,`jobTicket` = ?,`availableActions` = ?,`digitalEvnoBex` = ?,`evnoBex` = ?,`lastValidityCheck` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TicketEntity entity) {
        // Positions 1 to 24 here must follow the SET order of the query above, which is the same
        // order the insert adapter uses.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getProductId());
        if (entity.getOrderId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getOrderId());
        }
        if (entity.getExternalId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getExternalId());
        }
        if (entity.getName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getName());
        }
        final String _tmp = __getMoshiTypeConverters().passengerToJson(entity.getPassenger());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp);
        }
        final String _tmp_1 = SalsaStaticConverters.INSTANCE.enumItemToString(entity.getStatus());
        statement.bindString(7, _tmp_1);
        final String _tmp_2 = SalsaStaticConverters.INSTANCE.dateTimeToString(entity.getValidFrom());
        if (_tmp_2 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp_2);
        }
        final String _tmp_3 = SalsaStaticConverters.INSTANCE.dateTimeToString(entity.getValidTo());
        if (_tmp_3 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_3);
        }
        final String _tmp_4 = SalsaStaticConverters.INSTANCE.dateTimeToString(entity.getReturnDate());
        if (_tmp_4 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_4);
        }
        if (entity.getPdfLocation() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getPdfLocation());
        }
        if (entity.getStartStation() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getStartStation());
        }
        if (entity.getImage() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getImage());
        }
        final String _tmp_5 = SalsaStaticConverters.INSTANCE.productTypeToString(entity.getDelivery());
        if (_tmp_5 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp_5);
        }
        statement.bindLong(15, entity.getQuantity());
        statement.bindLong(16, entity.getLastSyncAt());
        final String _tmp_6 = SalsaStaticConverters.INSTANCE.enumToString(entity.getAirportTransferDirection());
        if (_tmp_6 == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, _tmp_6);
        }
        final String _tmp_7 = __getMoshiTypeConverters().ticketSubscriptionToJson(entity.getSubscription());
        if (_tmp_7 == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, _tmp_7);
        }
        final int _tmp_8 = entity.isForeignPayer() ? 1 : 0;
        statement.bindLong(19, _tmp_8);
        final int _tmp_9 = entity.isJobTicket() ? 1 : 0;
        statement.bindLong(20, _tmp_9);
        final List<String> _tmp_10 = SalsaStaticConverters.INSTANCE.ticketListToStrings(entity.getAvailableActions());
        final String _tmp_11 = __getMoshiTypeConverters().stringListToJson(_tmp_10);
        if (_tmp_11 == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, _tmp_11);
        }
        final int _tmp_12 = entity.isDigitalEvnoBex() ? 1 : 0;
        statement.bindLong(22, _tmp_12);
        final int _tmp_13 = entity.isEvnoBex() ? 1 : 0;
        statement.bindLong(23, _tmp_13);
        final String _tmp_14 = SalsaStaticConverters.INSTANCE.dateTimeToString(entity.getLastValidityCheck());
        if (_tmp_14 == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, _tmp_14);
        }
        // Placeholder 25 is the WHERE id. Position 1 binds the same id, so the update never moves
        // a row to a different key.
        statement.bindString(25, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every row, with no condition.
        final String _query = "DELETE FROM Tickets";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOlder = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Deletes each row whose lastSyncAt differs from the bound value, both earlier and later.
        // For rows at 100, 200 and 300 with argument 200, the rows at 100 and 300 are deleted.
        final String _query = "DELETE FROM Tickets WHERE lastSyncAt != ?";
        return _query;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Names the converter classes this DAO pulls from the database with getTypeConverter, so the
    // database knows it must provide a MoshiTypeConverters instance.
    return Arrays.asList(MoshiTypeConverters.class);
  }

  @Override
  public int deleteAll() {
    // Room's guard against running this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The borrowed statement goes back in the outer finally, so it is returned even when the
    // delete or the transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // Returns the number of deleted rows; this is 0 on an empty table.
        final int _result = _stmt.executeUpdateDelete();
        // Only this mark makes endTransaction commit. If executeUpdateDelete throws, the mark is
        // skipped and the delete is rolled back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int deleteSyncedBefore(final long timestamp) {
    __db.assertNotSuspendingTransaction();
    // The timestamp is bound to placeholder 1 before the transaction starts; the result is the
    // count of rows removed.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlder.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timestamp);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteOlder.release(_stmt);
    }
  }

  @Override
  public void insertOrReplace(final TicketEntity ticket) {
    __db.assertNotSuspendingTransaction();
    // The insert adapter uses INSERT OR REPLACE, so a row whose id already exists is replaced.
    // If the insert throws, the transaction ends without being marked successful.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTicketEntity.insert(ticket);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Observable<List<TicketEntity>> observeAll() {
    final String _sql = "SELECT * FROM Tickets";
    // A pooled query with no arguments is taken here. It is released in finalize, not after each
    // run, because the callable runs again on every table change.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Emits the list once, then again each time Room invalidates the Tickets table. The false flag
    // means each run is not wrapped in a transaction.
    return RxRoom.createObservable(__db, false, new String[]{"Tickets"}, new Callable<List<TicketEntity>>() {
      @Override
      @NonNull
      public List<TicketEntity> call() throws Exception {
        // Each run opens a fresh cursor over the whole table, and the finally below closes it even
        // if reading a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run; getColumnIndexOrThrow fails if a
          // column is missing from the result.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
          final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPassenger = CursorUtil.getColumnIndexOrThrow(_cursor, "passenger");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfValidFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "validFrom");
          final int _cursorIndexOfValidTo = CursorUtil.getColumnIndexOrThrow(_cursor, "validTo");
          final int _cursorIndexOfReturnDate = CursorUtil.getColumnIndexOrThrow(_cursor, "returnDate");
          final int _cursorIndexOfPdfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfLocation");
          final int _cursorIndexOfStartStation = CursorUtil.getColumnIndexOrThrow(_cursor, "startStation");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfDelivery = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfLastSyncAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncAt");
          final int _cursorIndexOfAirportTransferDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "airportTransferDirection");
          final int _cursorIndexOfSubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "subscription");
          final int _cursorIndexOfForeignPayer = CursorUtil.getColumnIndexOrThrow(_cursor, "foreignPayer");
          final int _cursorIndexOfJobTicket = CursorUtil.getColumnIndexOrThrow(_cursor, "jobTicket");
          final int _cursorIndexOfAvailableActions = CursorUtil.getColumnIndexOrThrow(_cursor, "availableActions");
          final int _cursorIndexOfDigitalEvnoBex = CursorUtil.getColumnIndexOrThrow(_cursor, "digitalEvnoBex");
          final int _cursorIndexOfEvnoBex = CursorUtil.getColumnIndexOrThrow(_cursor, "evnoBex");
          final int _cursorIndexOfLastValidityCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "lastValidityCheck");
          // The list is sized to the row count, so an empty table gives an empty list rather than
          // null.
          final List<TicketEntity> _result = new ArrayList<TicketEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TicketEntity _item = new TicketEntity();
            final String _tmpId;
            // id and productId are read with no NULL check, matching the way they are always bound
            // as text.
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpProductId;
            _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            _item.setProductId(_tmpProductId);
            final String _tmpOrderId;
            if (_cursor.isNull(_cursorIndexOfOrderId)) {
              _tmpOrderId = null;
            } else {
              _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            }
            _item.setOrderId(_tmpOrderId);
            final String _tmpExternalId;
            if (_cursor.isNull(_cursorIndexOfExternalId)) {
              _tmpExternalId = null;
            } else {
              _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
            }
            _item.setExternalId(_tmpExternalId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfPassenger)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPassenger);
            }
            // A NULL passenger column is passed to the converter as null instead of being skipped.
            _item.setPassenger(__getMoshiTypeConverters().jsonToPassenger(_tmp));
            final OrderStatus _tmpStatus;
            final String _tmp_1;
            // Status is read with no NULL check. A null result from the converter throws, which
            // fails the whole emission and not just this row.
            _tmp_1 = _cursor.getString(_cursorIndexOfStatus);
            final OrderStatus _tmp_2 = SalsaStaticConverters.INSTANCE.stringToEnumItem(_tmp_1);
            if (_tmp_2 == null) {
              throw new IllegalStateException("Expected NON-NULL 'at.upstream.salsa.api.services.entities.common.ApiStatus', but it was NULL.");
            } else {
              _tmpStatus = _tmp_2;
            }
            _item.setStatus(_tmpStatus);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfValidFrom)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfValidFrom);
            }
            _item.setValidFrom(SalsaStaticConverters.INSTANCE.stringToDateTime(_tmp_3));
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfValidTo)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfValidTo);
            }
            _item.setValidTo(SalsaStaticConverters.INSTANCE.stringToDateTime(_tmp_5));
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfReturnDate)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfReturnDate);
            }
            _item.setReturnDate(SalsaStaticConverters.INSTANCE.stringToDateTime(_tmp_7));
            final String _tmpPdfLocation;
            if (_cursor.isNull(_cursorIndexOfPdfLocation)) {
              _tmpPdfLocation = null;
            } else {
              _tmpPdfLocation = _cursor.getString(_cursorIndexOfPdfLocation);
            }
            _item.setPdfLocation(_tmpPdfLocation);
            final String _tmpStartStation;
            if (_cursor.isNull(_cursorIndexOfStartStation)) {
              _tmpStartStation = null;
            } else {
              _tmpStartStation = _cursor.getString(_cursorIndexOfStartStation);
            }
            _item.setStartStation(_tmpStartStation);
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            _item.setImage(_tmpImage);
            final ApiProduct.DeliveryType _tmpDelivery;
            final String _tmp_9;
            // A NULL delivery column is still passed to the converter; only a null result throws.
            if (_cursor.isNull(_cursorIndexOfDelivery)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfDelivery);
            }
            final ApiProduct.DeliveryType _tmp_10 = SalsaStaticConverters.INSTANCE.stringToProductType(_tmp_9);
            if (_tmp_10 == null) {
              throw new IllegalStateException("Expected NON-NULL 'at.upstream.salsa.api.services.entities.configurator.ApiProduct.DeliveryType', but it was NULL.");
            } else {
              _tmpDelivery = _tmp_10;
            }
            _item.setDelivery(_tmpDelivery);
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
            _item.setQuantity(_tmpQuantity);
            final long _tmpLastSyncAt;
            _tmpLastSyncAt = _cursor.getLong(_cursorIndexOfLastSyncAt);
            _item.setLastSyncAt(_tmpLastSyncAt);
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfAirportTransferDirection)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfAirportTransferDirection);
            }
            _item.setAirportTransferDirection(SalsaStaticConverters.INSTANCE.stringToEnum(_tmp_11));
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfSubscription)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfSubscription);
            }
            _item.setSubscription(__getMoshiTypeConverters().jsonToTicketSubscription(_tmp_12));
            final boolean _tmpForeignPayer;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfForeignPayer);
            // Any non-zero stored value counts as true, so 1 gives true and 0 gives false.
            _tmpForeignPayer = _tmp_13 != 0;
            _item.setForeignPayer(_tmpForeignPayer);
            final boolean _tmpJobTicket;
            final int _tmp_14;
            _tmp_14 = _cursor.getInt(_cursorIndexOfJobTicket);
            _tmpJobTicket = _tmp_14 != 0;
            _item.setJobTicket(_tmpJobTicket);
            final List<ApiTicket.TicketFeature> _tmpAvailableActions;
            final List<String> _tmp_15;
            final String _tmp_16;
            if (_cursor.isNull(_cursorIndexOfAvailableActions)) {
              _tmp_16 = null;
            } else {
              _tmp_16 = _cursor.getString(_cursorIndexOfAvailableActions);
            }
            // The stored JSON is first parsed into strings and then mapped to features; a null at
            // either step ends in the exception below.
            _tmp_15 = __getMoshiTypeConverters().jsonToStringList(_tmp_16);
            final List<ApiTicket.TicketFeature> _tmp_17;
            if (_tmp_15 == null) {
              _tmp_17 = null;
            } else {
              _tmp_17 = SalsaStaticConverters.INSTANCE.stringsToTicketList(_tmp_15);
            }
            if (_tmp_17 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.List<? extends at.upstream.salsa.api.services.entities.ticket.ApiTicket.Action>', but it was NULL.");
            } else {
              _tmpAvailableActions = _tmp_17;
            }
            _item.setAvailableActions(_tmpAvailableActions);
            final boolean _tmpDigitalEvnoBex;
            final int _tmp_18;
            _tmp_18 = _cursor.getInt(_cursorIndexOfDigitalEvnoBex);
            _tmpDigitalEvnoBex = _tmp_18 != 0;
            _item.setDigitalEvnoBex(_tmpDigitalEvnoBex);
            final boolean _tmpEvnoBex;
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfEvnoBex);
            _tmpEvnoBex = _tmp_19 != 0;
            _item.setEvnoBex(_tmpEvnoBex);
            final String _tmp_20;
            if (_cursor.isNull(_cursorIndexOfLastValidityCheck)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getString(_cursorIndexOfLastValidityCheck);
            }
            // The last validity check may be NULL, and no exception is thrown for it.
            _item.setLastValidityCheck(SalsaStaticConverters.INSTANCE.stringToDateTime(_tmp_20));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the pooled query once the observable's callable is collected, since it is kept
        // for every re-run until then.
        _statement.release();
      }
    });
  }

  @Override
  public int update(final TicketEntity ticket) {
    // Runs the adapter in its own transaction and returns the number of rows matched by id, which
    // is 0 when no row has that id.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final int _total = __updateAdapterOfTicketEntity.handle(ticket);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceAll(final List<ApiTicket> tickets) {
    // Runs the base implementation inside a single transaction
    __db.beginTransaction();
    try {
      super.replaceAll(tickets);
      // The transaction is marked successful only after the base method returns without throwing,
      // so an exception rolls back all of its writes together.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Synchronized so that threads binding and reading at the same time share one cached instance.
   * If the database returns null, the field stays null and the lookup is tried again on the next
   * call.
   */
  public final synchronized MoshiTypeConverters __getMoshiTypeConverters() {
    if (__moshiTypeConverters == null) {
      __moshiTypeConverters = __db.getTypeConverter(MoshiTypeConverters.class);
    }
    return __moshiTypeConverters;
  }
}
