/*
 * Owns the app's single SQLite database file: one process-wide helper builds the full current
 * schema on a fresh install, migrates older files step by step, and wipes and rebuilds everything
 * on a downgrade. Callers reach the one instance through getInstance, which also keeps a weak
 * reference to the application context that several migration steps use to clear shared
 * preferences. Migration runs through onUpgrade's fall-through switch, which calls the private
 * createTable and upgrade helpers in version order. Many helpers first read the live column list
 * with getTableColumns, so a step finds its work already done when an earlier step rebuilt a table
 * with the current schema. Foreign keys are switched on for writable connections, and a static
 * flag records whether any upgrade or downgrade ran in this process.
 */
package de.rendavia.mticket.database;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import de.rendavia.gson.Gson;
import de.rendavia.gson.GsonBuilder;
import de.rendavia.gson.JsonElement;
import de.rendavia.gson.JsonObject;
import de.rendavia.mticket.backend.Backend2;
import de.rendavia.mticket.common.GsonFactory;
import de.rendavia.mticket.json.adapter.DateTypeAdapter;
import de.rendavia.mticket.persistence.LogMessagesTable;
import de.rendavia.mticket.persistence.LogMessagesTable.LogMessagesColumn;
import de.rendavia.mticket.persistence.general.HolidayTable.HolidayColumn;
import de.rendavia.mticket.persistence.general.HtaccessStorageTable;
import de.rendavia.mticket.persistence.general.HtaccessStorageTable.HtaccessStorageColumn;
import de.rendavia.mticket.persistence.general.MessageHistoryTable.MessageHistoryColumn;
import de.rendavia.mticket.persistence.general.MessageTable.MessageColumn;
import de.rendavia.mticket.persistence.general.SemesterTable.SemesterColumn;
import de.rendavia.mticket.persistence.product.FavoriteTable;
import de.rendavia.mticket.persistence.product.FavoriteTable.FavoriteColumn;
import de.rendavia.mticket.persistence.product.PersonalTopSellerTable;
import de.rendavia.mticket.persistence.product.PersonalTopSellerTable.PersonalTopSellerColumn;
import de.rendavia.mticket.persistence.product.ProductPresetsTable.ProductPresetsColumn;
import de.rendavia.mticket.persistence.product.ProductTable.ProductColumn;
import de.rendavia.mticket.persistence.ticket.TicketMetaLoader;
import de.rendavia.mticket.persistence.ticket.TicketMetaLoader.TicketMetaColumn;
import de.rendavia.mticket.persistence.ticket.TicketTable;
import de.rendavia.mticket.persistence.ticket.TicketTable.TicketColumn;
import de.rendavia.mticket.persistence.ticket.TicketTemplateTable;
import de.rendavia.mticket.persistence.ticket.TicketTemplateTable.TicketTemplateColumn;
import de.rendavia.mticket.model.favorite.FavoriteFieldValues;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.TicketTemplate;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.PreferenceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class DatabaseProvider extends SQLiteOpenHelper {

    /**
     * Public constant of -1; no method in this class uses it.
     */
    public static final int ID_NONE = -1;
    /**
     * Schema version passed to SQLiteOpenHelper and compared with the stored version in
     * onConfigure. The highest case in onUpgrade is 44, one below this value. Raising it needs a
     * new case for 45 placed before default; without one, a device at 45 would fall into default
     * and have every table dropped and rebuilt.
     */
    private static final int DATABASE_VERSION = 45;
    /**
     * File name inside the app's database directory; a different name would make the helper open a
     * new, empty file and run onCreate.
     */
    private static final String DATABASE_NAME = "mTicket.db";
    /**
     * Names of the retired layout tables; only upgradeBlocksIntoProductColumn uses them, to drop
     * both tables in the version 23 step.
     */
    private static final String TABLE_NAME_BLOCK = "layout_block";
    private static final String TABLE_NAME_FIELD = "layout_field";
    private static final String TAG = "DatabaseProvider";
    /**
     * The one helper instance, created lazily by getInstance and never replaced afterwards.
     */
    private static DatabaseProvider sInstance;

    /**
     * Set by onUpgrade and onDowngrade and read through hasDatabaseStructureChanged. Nothing in
     * this class clears it, so once true it stays true for the rest of the process. Because
     * SQLiteOpenHelper opens lazily, it can only flip during the first getReadableDatabase or
     * getWritableDatabase call.
     */
    private static boolean sDatabaseChanged = false;
    /**
     * Weak reference to the application context captured by the first getInstance call. Migration
     * steps call sContext.get() to clear preferences, so they depend on getInstance having run
     * before the database is opened.
     */
    private static WeakReference<Context> sContext = null;


    /**
     * Private so that getInstance is the only way to build the helper; the null cursor factory
     * makes the framework use its default cursor.
     */
    private DatabaseProvider(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Intentionally does nothing, so the shared database stays open for the lifetime of the
     * application.
     */
    @Override
    public synchronized void close() {
    }

    /**
     * Synchronized on the helper, the same monitor as close(), so concurrent callers opening the
     * shared database wait for one another, including for any onCreate or onUpgrade that the first
     * open runs.
     */
    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        return super.getReadableDatabase();
    }

    /**
     * Same locking as getReadableDatabase; the first call that finds an outdated file runs the
     * whole migration inside this call.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    /**
     * Runs before onCreate, onUpgrade or onDowngrade. A stored version newer than DATABASE_VERSION
     * means a downgrade is coming, so foreign keys are turned off and onDowngrade can drop and
     * recreate every table without foreign key checks or cascades. In every other case they are
     * turned on before any migration step runs. The framework only calls this method from API 16
     * on, which is why onOpen repeats the switch for older devices.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // Example: a file at version 46 opened by this build disables foreign keys; a file at 44
        // or 45 enables them.
        if (db.getVersion() > DATABASE_VERSION) {
            db.setForeignKeyConstraintsEnabled(false);
        } else {
            db.setForeignKeyConstraintsEnabled(true);
        }
    }

    /**
     * Builds the complete current schema in one pass: 21 tables, each created by its own helper
     * with every column that later versions added. It also runs after dropAllTables in onDowngrade
     * and in onUpgrade's default branch, so a new table has to be added both here and as a new
     * upgrade case. The retired ticket_template, layout and category tables are not created.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTableSemester(db);
        createTableHoliday(db);
        createTableProduct(db);
        createTableFavorite(db);
        // ticket is created ahead of ticket_meta, whose composite foreign key names ticket's
        // purchase id and backend key columns.
        createTableTicket(db);
        createTableTicketMeta(db);
        createTableHtaccessStorage(db);
        createTableLogMessages(db);
        createTableResource(db);
        createTableLocation(db);
        createTableResourceHash(db);
        createTableInvocation(db);
        createTableTicketUser(db);
        createTableProductPresets(db);
        createTableCredit(db);
        createTableTConnectServers(db);
        createTableWidget(db);
        createTableAppWidgetItem(db);
        createTablePersonalTopSeller(db);
        createTableMessage(db);
        createTableMessageHistory(db);
    }

    /**
     * Runs after every successful open, including right after creation or migration. Foreign keys
     * are switched on only for writable connections, so cascades from ticket to ticket_meta apply
     * to every write made through this helper.
     */
    @Override
    @SuppressLint("NewApi")
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

        db.needUpgrade(DATABASE_VERSION);

        if (!db.isReadOnly()) {
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                db.execSQL("PRAGMA foreign_keys=ON;");
            } else {
                db.setForeignKeyConstraintsEnabled(true);
            }
        }
    }

    /**
     * Any downgrade discards all data: every user table is dropped and onCreate rebuilds the
     * current schema. onConfigure has already disabled foreign keys for this case, so the drops
     * run without foreign key actions. Setting sDatabaseChanged first lets callers detect the
     * rebuild.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        sDatabaseChanged = true;
        dropAllTables(db);
        onCreate(db);
    }

    /**
     * Migrates the file in place. A request to go backwards is handed to onDowngrade; otherwise
     * one switch starts at oldVersion. For example oldVersion 41 runs the ticket description HTML
     * step, then the next action step, then the category table drop and the trigger drop, and then
     * breaks.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Set before any step runs, so the flag is true even when a later step throws.
        sDatabaseChanged = true;

        /*
         * The cases fall through on purpose: starting at the installed version, every later
         * upgrade step runs in order. Versions without a case rebuild the whole database.
         */
        if (oldVersion > newVersion) {
            onDowngrade(db, oldVersion, newVersion);
        } else {
            // For files at version 17 or lower this runs before the switch. It rebuilds favorite
            // only when the table still carries a foreign key from favorite_product_id to
            // product.product_id, and it adds missing columns first. It also runs when oldVersion
            // then lands in default, where the table is dropped anyway; without a favorite table
            // the foreign key list is empty and it returns at once.
            if (oldVersion <= 17) {
                upgradeTableFavoritesRemoveForeignKey(db);
            }

            switch (oldVersion) {

            // The version 4 step recreates product with the full current schema, so the later
            // product column steps in the same fall-through find their columns present and skip
            // their ALTER statements.
            case 4:
                upgradeTableFavoriteAddColumnSummary(db);
                upgradeTableProductRemoveZoneFieldsAddAnoymous(db);
            case 5:
                upgradeTableProductRemoveFavoriteTrigger(db);
            case 6:
                // Both ticket columns are added without checking for them first, so the ticket
                // table must not already hold them.
                upgradeTableTicketAddAztecContentAndParameters(db);
            case 7:
                upgradeTableFavoritesAddColumnOrder(db);
            case 8:
                upgradeTableProductAddIsUnsaleableAndValidityHint(db);
                // htaccess_storage and log_messages are created here with all current columns,
                // which is why the version 9 and 11 log_messages steps check for existing columns
                // before adding any.
                createTableHtaccessStorage(db);
                createTableLogMessages(db);
                upgradeTableTicketAddDisplayAndTemplateEnd(db);
            case 9:
                upgradeTableLogMessagesAddErrorcountAndRetryDate(db);
            case 10:
                upgradeTableFavoritesAddBackendKey(db);
                upgradeTableTicketsAddBackendKeyAnonymousCustomerCode(db);
            case 11:
                upgradeTableLogMessagesAddBackendKey(db);
            case 12:
                createTableResource(db);
            case 13:
                createTableLocation(db);
            case 14:
                // Version 14 rebuilds favorite, then splits ticket into ticket, ticket_meta and
                // ticket_template, each keyed by purchase id plus backend key.
                upgradeTableFavoritesRemoveForeignKeyConstraints(db);
                addTicketSignature(db);
            case 15:
                // Also runs when resource was created at version 12 in this same upgrade; that
                // table starts empty, so the copy inside the step moves no rows.
                upgradeTableResourceAddBackendColumn(db);
            case 16:
                createTableResourceHash(db);
            case 17:
                upgradeTableProductAddVisibleInColumns(db);
            case 18:
                upgradeTableProductAddNeedsAuthentication(db);
            case 19:
                upgradeTableProductAddColumSemesterType(db);
            case 20:
                // Version 20 moves ticket_meta and ticket_template contents into JSON columns on
                // ticket. Meta goes first; the template copy then drops ticket_template, while
                // ticket_meta stays in place.
                copyTableTicketMetaToTicket(db);
                deleteTableTicketTemplate(db);
                createTableInvocation(db);
            case 21:
                upgradeTableProductAddColumsTopSeller(db);
            case 22:
                createTableTicketUser(db);
            case 23:
                // Version 23 empties product, so later steps that add product columns and empty
                // the table again find nothing more to lose.
                upgradeBlocksIntoProductColumn(db);
                createTableCredit(db);
                createTableProductPresets(db);
            case 24:
                upgradeTableTicketUserAddBackendKey(db);
            case 25:
                // tconnect_server is created with its error parameter columns, so when the table
                // is created here, for oldVersion 25 or lower, the version 28 step finds them and
                // does nothing.
                createTableTConnectServers(db);
            case 26:
                createTableWidget(db);
                createTableAppWidgetItem(db);
                upgradeTableFavoritesAddProductRefAndPath(db);
            case 27:
                upgradeTableTicketMetaColumnMastertype(db);
            case 28:
                upgradeTConnectServerErrorParameters(db);
            case 29:
                // Version 29 only clears the stored last manifest sync preference; it relies on
                // sContext having been set by getInstance.
                PreferenceUtils.remove(sContext.get(), MobileShopPrefKey.LAST_MANIFEST_SYNC);
            case 30:
                upgradeTableProductAddStartingPrice(db);
            case 31:
                upgradeTableLocationAddBackendColumn(db);
            case 32:
                upgradeTableTicketMetaPriceVatCurrency(db);
            case 33:
                upgradeTableProductAddColumPurchaseOnlyWithProductVoucher(db);
            case 34:
                createTablePersonalTopSeller(db);
            case 35:
                upgradeTableProductAddDivergentPriceHint(db);
                createTableMessage(db);
                createTableMessageHistory(db);
            case 36:
                upgradeTableProductAddExternalIdAndProcessChangeRelation(db);
            case 37:
                upgradeTableProductAddContingentationRequired(db);
            case 38:
                upgradeTableTicketMetaColumnDeviceIdentifier(db);
            case 39:
                upgradeTableProductAddMasterType(db);
            case 40:
                // Version 40 rebuilds product, widgetitem, personal_top_seller and credit empty,
                // then rewrites favorite so each row holds a product identifier built from its old
                // numeric product id.
                addProductIdentifier(db);
                updateProductIdentifierInFavorites(db);
            case 41:
                upgradeTableProductAddTicketDescriptionHtml(db);
            case 42:
                upgradeTableProductAddNextAction(db);
            case 43:
                // Version 43 drops the category tables; IF EXISTS inside dropTables makes the step
                // harmless where they are already gone.
                final List<String> tableNames = Arrays.asList(
                        "category",
                        "category_product_relation"
                );
                dropTables(db, tableNames);
            case 44:
                // Version 44 drops triggers left over from the category tables and from favorites.
                // Each drop uses IF EXISTS, so triggers already removed by earlier steps, such as
                // fk_insert_favorite_favorite_product_id, cause no error.
                final List<String> triggerNames = Arrays.asList(
                        "fk_check_category_product_relation",
                        "fk_delete_category",
                        "fk_delete_category_product_relation_by_product_identifier",
                        "fk_delete_category_product_relation_by_product_id",
                        "fk_insert_category_product_relation_category",
                        "fk_insert_category_product_relation_product",
                        "fk_insert_favorite_favorite_product_id"
                );
                dropTriggers(db, triggerNames);
                // Only the last case breaks; every earlier case falls through into it.
                break;

            // Reached by any oldVersion without a case, which today means 1 to 3; all data is lost
            // through a full rebuild.
            default:
                dropAllTables(db);
                onCreate(db);
                break;
            }
        }
    }

    /**
     * Serializes each ticket_meta row into the JSON META column of the ticket with the same
     * purchase id and backend key. Nulls are written as explicit JSON nulls, and Date fields go
     * through DateTypeAdapter. A meta row with no matching ticket updates zero rows and changes
     * nothing. The cursor is closed once the loop has finished.
     */
    private static void copyTableTicketMetaToTicket(SQLiteDatabase db) {
        Cursor c = db.query("ticket_meta", null, null, null, null, null, null);

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        gsonBuilder.registerTypeAdapter(Date.class, new DateTypeAdapter());
        Gson gson = gsonBuilder.create();

        while (c.moveToNext()) {
            // TicketMetaLoader.load reads the current row into a BaseTicketMeta, whose purchase id
            // and backend key then select the target ticket.
            BaseTicketMeta ticketMeta = TicketMetaLoader.load(c);
            ContentValues values = new ContentValues();
            values.put(TicketTable.TicketColumn.META.columnName, gson.toJson(ticketMeta));
            // Purchase id and backend key together identify a ticket, matching the UNIQUE pair
            // declared on ticket.
            String whereClause = TicketTable.TicketColumn.PURCHASE_ID.columnName + " = ? AND "
                    + TicketTable.TicketColumn.BACKEND_KEY.columnName + " = ?";
            String[] whereArgs = new String[]{ticketMeta.getPurchaseId(), ticketMeta.getBackendKey()};
            db.update("ticket", values, whereClause, whereArgs);
        }

        c.close();
    }

    /**
     * Every column except _ID has no declared type, so SQLite keeps each value with the type it
     * was given. _ID INTEGER PRIMARY KEY is the rowid alias and gets a value when an insert omits
     * it.
     */
    private static void createTableAppWidgetItem(SQLiteDatabase db) {
        String sql = "CREATE TABLE widgetitem (_ID INTEGER PRIMARY KEY, position, type, state, title, subtitle, "
                + "object_identifier, price, locname, data)";
        db.execSQL(sql);

    }

    /**
     * Created on a fresh install and at version 23, and dropped and recreated empty by the version
     * 40 step.
     */
    private static void createTableCredit(SQLiteDatabase db) {
        String sql = "CREATE TABLE credit (_ID INTEGER PRIMARY KEY, backend TEXT, product_identifier TEXT, "
                + "name TEXT, credit_text TEXT, desc TEXT)";
        db.execSQL(sql);
    }

    /**
     * Current favorite schema, also used by the three favorite rebuild steps to create the
     * replacement table before copying rows back. The product identifier column is NOT NULL, so
     * every copied or inserted row must supply one.
     */
    private static void createTableFavorite(SQLiteDatabase db) {
        String sql = "CREATE TABLE favorite( "
                + FavoriteTable.ID_COLUMN + " INTEGER PRIMARY KEY, "
                + FavoriteColumn.BACKEND_KEY.columnName + " TEXT, "
                + FavoriteColumn.FAVORITE_ORDER.columnName + " INTEGER, "
                + FavoriteColumn.FAVORITE_NAME.columnName + " TEXT, "
                + FavoriteColumn.FAVORITE_PRODUCT_IDENTIFIER.columnName + " TEXT NOT NULL, "
                + FavoriteColumn.PRODUCT_REF.columnName + " TEXT, "
                + FavoriteColumn.PRODUCT_PATH.columnName + " TEXT, "
                + FavoriteColumn.FAVORITE_FIELD_VALUES.columnName + " TEXT, "
                + FavoriteColumn.FAVORITE_FIELD_SUMMARY.columnName + " TEXT "
                + ");";
        db.execSQL(sql);
    }

    /**
     * Only addTicketSignature still calls this, to build ticket_template during the version 14
     * step; the version 20 step drops the table again, and onCreate never creates it. Its
     * composite foreign key cascades updates and deletions from ticket.
     */
    @Deprecated
    private static void createTableTicketTemplate(SQLiteDatabase db) {
        String sql = "CREATE TABLE ticket_template( "
                + TicketTemplateColumn.TICKET_TEMPLATE_ID.columnName + " TEXT PRIMARY KEY, "
                + TicketTemplateColumn.PURCHASE_ID.columnName + " TEXT NOT NULL, "
                + TicketTemplateColumn.BACKEND_KEY.columnName + " TEXT, "
                + TicketTemplateColumn.HEADER.columnName + " TEXT, "
                + TicketTemplateColumn.IMAGES.columnName + " TEXT, "
                + TicketTemplateColumn.STYLES.columnName + " TEXT, "
                + TicketTemplateColumn.PAGES.columnName + " TEXT, "
                + "FOREIGN KEY (" + TicketTemplateColumn.PURCHASE_ID.columnName + ", "
                + TicketTemplateColumn.BACKEND_KEY.columnName + ") REFERENCES "
                + "ticket("
                + TicketTable.TicketColumn.PURCHASE_ID.columnName + ", "
                + TicketTable.TicketColumn.BACKEND_KEY.columnName + ")"
                + " ON UPDATE CASCADE ON DELETE CASCADE"
                + ");";
        db.execSQL(sql);
    }

    /**
     * One row per stored login, holding protocol, host, port, realm and credentials; created on a
     * fresh install and at version 8.
     */
    private static void createTableHtaccessStorage(SQLiteDatabase db) {
        String sql = "CREATE TABLE htaccess_storage( "
                + HtaccessStorageTable.ID_COLUMN + " INTEGER PRIMARY KEY, "
                + HtaccessStorageColumn.PROTOCOL.columnName + " TEXT, "
                + HtaccessStorageColumn.PORT.columnName + " INTEGER, "
                + HtaccessStorageColumn.HOST.columnName + " TEXT, "
                + HtaccessStorageColumn.REALM.columnName + " TEXT, "
                + HtaccessStorageColumn.USERNAME.columnName + " TEXT, "
                + HtaccessStorageColumn.PASSWORD.columnName + " TEXT "
                + ");";
        db.execSQL(sql);
    }

    /**
     * Created on a fresh install and at version 20; time, type and kind are integers, the rest
     * text.
     */
    private static void createTableInvocation(SQLiteDatabase db) {
        String sql = "CREATE TABLE invocation (_ID INTEGER PRIMARY KEY, time INTEGER, type INTEGER, kind INTEGER, "
                + "method TEXT, args TEXT, result TEXT, exception TEXT)";
        db.execSQL(sql);
    }

    /**
     * Created on a fresh install, at version 34, and again empty by the version 40 step. The
     * product identifier column is NOT NULL.
     */
    private static void createTablePersonalTopSeller(SQLiteDatabase db) {
        String sql = "CREATE TABLE personal_top_seller( "
                + PersonalTopSellerTable.ID_COLUMN + " INTEGER PRIMARY KEY, "
                + PersonalTopSellerColumn.BACKEND_KEY.columnName + " TEXT, "
                + PersonalTopSellerColumn.CUSTOMER_CODE.columnName + " TEXT, "
                + PersonalTopSellerColumn.PERSONAL_TOP_SELLER_ORDER.columnName + " INTEGER, "
                + PersonalTopSellerColumn.PERSONAL_TOP_SELLER_NAME.columnName + " TEXT, "
                + PersonalTopSellerColumn.PERSONAL_TOP_SELLER_PRODUCT_IDENTIFIER.columnName + " TEXT NOT NULL, "
                + PersonalTopSellerColumn.PERSONAL_TOP_SELLER_TICKET_DESCRIPTION.columnName + " TEXT, "
                + PersonalTopSellerColumn.PERSONAL_TOP_SELLER_PARAMETERS.columnName + " TEXT, "
                + PersonalTopSellerColumn.PERSONAL_TOP_SELLER_PARAMETERS_HASH.columnName + " TEXT, "
                + PersonalTopSellerColumn.PERSONAL_TOP_SELLER_WEIGHT.columnName + " TEXT "
                + ");";
        db.execSQL(sql);
    }

    /**
     * id is a TEXT primary key and the backend column is already included, so the version 31 step
     * only alters tables that predate this definition.
     */
    private static void createTableLocation(SQLiteDatabase db) {
        String sql = "CREATE TABLE location (id TEXT PRIMARY KEY, type INTEGER, name TEXT, region TEXT, "
                + "complete_name TEXT, lat REAL, lon REAL, time INTEGER, backend TEXT);";
        db.execSQL(sql);
    }

    /**
     * The error count and retry date columns are already part of this definition, so the version 9
     * step skips them when the table was created at version 8 in the same upgrade.
     */
    private static void createTableLogMessages(SQLiteDatabase db) {
        String sql = "CREATE TABLE log_messages( "
                + LogMessagesTable.ID_COLUMN + " INTEGER PRIMARY KEY, "
                + LogMessagesColumn.BACKEND_KEY.columnName + " TEXT, "
                + LogMessagesColumn.MESSAGE_CODE.columnName + " TEXT, "
                + LogMessagesColumn.MESSAGE.columnName + " TEXT, "
                + LogMessagesColumn.DATE.columnName + " TEXT, "
                + LogMessagesColumn.PARAMS.columnName + " TEXT, "
                + LogMessagesColumn.ERRORCOUNT.columnName + " INTEGER, "
                + LogMessagesColumn.RETRYDATE.columnName + " INTEGER "
                + ");";
        db.execSQL(sql);
    }

    /**
     * from and to are wrapped in double quotes because FROM and TO are SQL keywords; without the
     * quotes the statement would not parse, and queries on these columns need the same quoting.
     */
    private static void createTableMessage(SQLiteDatabase db) {
        String sql = "CREATE TABLE message ("
                + MessageColumn.ID.columnName + " TEXT PRIMARY KEY, "
                + "\"" + MessageColumn.FROM.columnName + "\"" + " INTEGER, "
                + "\"" + MessageColumn.TO.columnName + "\"" + " INTEGER, "
                + MessageColumn.TYPE.columnName + " TEXT, "
                + MessageColumn.INTERVAL.columnName + " TEXT, "
                + MessageColumn.TITLE.columnName + " TEXT, "
                + MessageColumn.CONTENT.columnName + " TEXT, "
                + MessageColumn.ACTIONS.columnName + " TEXT"
                + ");";
        db.execSQL(sql);
    }

    /**
     * Keyed by message id, matching the id of the message table, with last shown and last cancel
     * dates and session ids plus a never-show-again flag.
     */
    private static void createTableMessageHistory(SQLiteDatabase db) {
        String sql = "CREATE TABLE message_history ("
                + MessageHistoryColumn.ID.columnName + " TEXT PRIMARY KEY, "
                + MessageHistoryColumn.LAST_SHOWN_DATE.columnName + " INTEGER, "
                + MessageHistoryColumn.LAST_SHOWN_SESSION_ID.columnName + " TEXT, "
                + MessageHistoryColumn.LAST_CANCEL_DATE.columnName + " INTEGER, "
                + MessageHistoryColumn.LAST_CANCEL_SESSION_ID.columnName + " TEXT, "
                + MessageHistoryColumn.NEVER_SHOW_AGAIN.columnName + " INTEGER"
                + ");";
        db.execSQL(sql);
    }

    /**
     * A single TEXT column holds the holiday data next to an integer rowid key.
     */
    private static void createTableHoliday(SQLiteDatabase db) {
        String sql = "CREATE TABLE holidays( "
                + "holidays_id INTEGER PRIMARY KEY, "
                + HolidayColumn.HOLIDAYS.columnName + " TEXT"
                + ");";
        db.execSQL(sql);
    }

    /**
     * Every column that the product add steps create is also listed here, so a product table
     * rebuilt by the version 4 or version 40 step already holds them and those add steps skip
     * their ALTER statements.
     */
    private static void createTableProduct(SQLiteDatabase db) {
        String sql = "CREATE TABLE product( "
                + "product_identifier TEXT PRIMARY KEY, "
                + ProductColumn.TICKET_NAME.columnName + " TEXT, "
                + ProductColumn.TICKET_MATCHING_NAME.columnName + " TEXT, "
                + ProductColumn.TICKET_DESCRIPTION.columnName + " TEXT, "
                + ProductColumn.TICKET_DESCRIPTION_HTML.columnName + " TEXT, "
                + ProductColumn.VU_NAME.columnName + " TEXT, "
                + ProductColumn.VU_ROLE.columnName + " TEXT, "
                + ProductColumn.SORT_ORDER.columnName + " INTEGER, "
                + ProductColumn.VISIBLE.columnName + " INTEGER, "
                + ProductColumn.SALE_DATE_FROM.columnName + " INTEGER, "
                + ProductColumn.SALE_DATE_TO.columnName + " INTEGER, "
                + ProductColumn.ANONYMOUS.columnName + " INTEGER, "
                + ProductColumn.IS_UNSALEABLE.columnName + " INTEGER, "
                + ProductColumn.INSTANTLY_VALIDITY_HINT.columnName + " TEXT, "
                + ProductColumn.DIVERGENT_PRICE_HINT.columnName + " TEXT, "
                + ProductColumn.PURCHASABLE_VIA_TIMETABLE.columnName + " INTEGER, "
                + ProductColumn.VISIBLE_IN_PRODUCTLIST.columnName + " INTEGER, "
                + ProductColumn.PURCHASE_ONLY_WITH_PRODUCT_VOUCHER.columnName + " INTEGER, "
                + ProductColumn.EXTERNAL_ID.columnName + " TEXT, "
                + ProductColumn.PROCESS_CHANGE_RELATION.columnName + " TEXT, "
                + ProductColumn.STORABLE_AS_FAVORITE.columnName + " INTEGER, "
                + ProductColumn.NEEDS_AUTHENTICATION.columnName + " INTEGER, "
                + ProductColumn.SEMESTER_TYPE.columnName + " INTEGER, "
                + ProductColumn.TOP_SELLER.columnName + " INTEGER, "
                + ProductColumn.TOP_SELLER_SORT_ORDER.columnName + " INTEGER, "
                + ProductColumn.TOP_SELLER_CATEGORY_NAME.columnName + " TEXT, "
                + ProductColumn.STARTING_PRICE.columnName + " TEXT,"
                + ProductColumn.CURRENCY.columnName + " TEXT, "
                + ProductColumn.BLOCKS.columnName + " TEXT, "
                + ProductColumn.NEEDS_CONTINGENTATION_REQUEST.columnName + " INTEGER, "
                + ProductColumn.NEXT_ACTION.columnName + " TEXT, "
                + ProductColumn.MASTER_TYPE.columnName + " TEXT"
                + ");";
        db.execSQL(sql);
    }

    /**
     * Keyed by identifier with one TEXT column for the cart product; created on a fresh install
     * and at version 23.
     */
    private static void createTableProductPresets(SQLiteDatabase db) {
        String sql = "CREATE TABLE product_presets ("
                + ProductPresetsColumn.IDENTIFIER.columnName + " TEXT PRIMARY KEY, "
                + ProductPresetsColumn.CART_PRODUCT.columnName + " TEXT"
                + ")";
        db.execSQL(sql);
    }

    /**
     * No primary key; UNIQUE (backend, identifier) keeps at most one row per resource identifier
     * per backend.
     */
    private static void createTableResource(SQLiteDatabase db) {
        String sql = "CREATE TABLE resource (backend TEXT, identifier TEXT, hash TEXT, mimetype TEXT, "
                + "size INTEGER, url TEXT, UNIQUE (backend, identifier))";
        db.execSQL(sql);
    }

    /**
     * One hash per backend, with backend as the key.
     */
    private static void createTableResourceHash(SQLiteDatabase db) {
        String sql = "CREATE TABLE resource_hash (backend TEXT PRIMARY KEY, hash TEXT)";
        db.execSQL(sql);
    }

    /**
     * Keyed by semester_id, holding the semester type, a name of up to 255 characters and integer
     * begin and end values.
     */
    private static void createTableSemester(SQLiteDatabase db) {
        String sql = "CREATE TABLE semester( "
                + "semester_id INTEGER PRIMARY KEY, "
                + SemesterColumn.SEMESTER_TYPE.columnName + " INTEGER, "
                + SemesterColumn.NAME.columnName + " VARCHAR(255), "
                + SemesterColumn.BEGIN.columnName + " INTEGER, "
                + SemesterColumn.END.columnName + " INTEGER"
                + ");";
        db.execSQL(sql);
    }

    /**
     * _ID is spelled int rather than INTEGER, so it is an ordinary column and not the rowid alias;
     * uniqueness per backend and server id comes from the UNIQUE clause. The other columns have no
     * declared type.
     */
    private static void createTableTConnectServers(SQLiteDatabase db) {
        String sql = "CREATE TABLE tconnect_server (_ID int PRIMARY KEY, backend, server_id, label, auth_uri, "
                + "done_uri, request_code_param, request_error_param, request_error_desc_param, logo_ident, "
                + "UNIQUE (backend, server_id))";
        db.execSQL(sql);
    }

    /**
     * ticket_id is the key, and the purchase id plus backend key pair is UNIQUE. That pair is what
     * the ticket_meta and ticket_template foreign keys reference, and SQLite requires a referenced
     * parent key to be unique.
     */
    private static void createTableTicket(SQLiteDatabase db) {
        String sql = "CREATE TABLE ticket( "
                + TicketColumn.TICKET_ID.columnName + " TEXT PRIMARY KEY, "
                + TicketColumn.PURCHASE_ID.columnName + " TEXT NOT NULL, "
                + TicketColumn.BACKEND_KEY.columnName + " TEXT NOT NULL, "
                + TicketColumn.META.columnName + " TEXT, "
                + TicketColumn.META_SIGNATURE.columnName + " TEXT, "
                + TicketColumn.TEMPLATE.columnName + " TEXT, "
                + TicketColumn.TEMPLATE_SIGNATURE.columnName + " TEXT, "
                + TicketColumn.CERTIFICATE.columnName + " TEXT, "
                + TicketColumn.AZTEC_CONTENT.columnName + " TEXT, "
                + "UNIQUE (" + TicketColumn.PURCHASE_ID.columnName + ", "
                + TicketColumn.BACKEND_KEY.columnName + ")"
                + ");";
        db.execSQL(sql);
    }

    /**
     * When a ticket's purchase id or backend key changes, or the ticket is deleted, the matching
     * meta row follows through ON UPDATE and ON DELETE CASCADE as long as foreign keys are on,
     * which onConfigure and onOpen ensure for normal opens.
     */
    private static void createTableTicketMeta(SQLiteDatabase db) {
        String sql = "CREATE TABLE ticket_meta( "
                + TicketMetaColumn.META_ID.columnName + " TEXT PRIMARY KEY,"
                + TicketMetaColumn.PURCHASE_ID.columnName + " TEXT NOT NULL, "
                + TicketMetaColumn.BACKEND_KEY.columnName + " TEXT NOT NULL, "
                + TicketMetaColumn.TITLE.columnName + " TEXT, "
                + TicketMetaColumn.DESCRIPTION.columnName + " TEXT, "
                + TicketMetaColumn.ANONYMOUS.columnName + " INTEGER, "
                + TicketMetaColumn.CUSTOMER_CODE.columnName + " TEXT, "
                + TicketMetaColumn.VU_NAME.columnName + " TEXT, "
                + TicketMetaColumn.VU_ROLE.columnName + " TEXT, "
                + TicketMetaColumn.VALIDITY_BEGIN.columnName + " INTEGER, "
                + TicketMetaColumn.VALIDITY_END.columnName + " INTEGER, "
                + TicketMetaColumn.DISPLAY_VALID_END.columnName + " INTEGER, "
                + TicketMetaColumn.DISPLAY_TICKET_TEMPLATE_END.columnName + " INTEGER, "
                + TicketMetaColumn.VALID_DATETIME_STRING.columnName + " TEXT, "
                + TicketMetaColumn.HAS_TEMPLATE.columnName + " INTEGER, "
                + TicketMetaColumn.PURCHASE_DATETIME.columnName + " INTEGER,"
                + TicketMetaColumn.DISTRIBUTION_METHOD.columnName + " TEXT, "
                + TicketMetaColumn.PARAMETERS.columnName + " TEXT, "
                + TicketMetaColumn.MASTER_TYPE.columnName + " TEXT, "
                + TicketMetaColumn.PRICE.columnName + " TEXT, "
                + TicketMetaColumn.VAT.columnName + " TEXT, "
                + TicketMetaColumn.CURRENCY.columnName + " TEXT,"
                + TicketMetaColumn.DEVICE_IDENTIFIER.columnName + " TEXT, "
                + "FOREIGN KEY (" + TicketMetaColumn.PURCHASE_ID.columnName + ", "
                + TicketMetaColumn.BACKEND_KEY.columnName + ") REFERENCES "
                + "ticket("
                + TicketTable.TicketColumn.PURCHASE_ID.columnName + ", "
                + TicketTable.TicketColumn.BACKEND_KEY.columnName + ")"
                + " ON UPDATE CASCADE ON DELETE CASCADE"
                + ");";
        db.execSQL(sql);
    }

    /**
     * AUTOINCREMENT makes SQLite keep a counter in sqlite_sequence, which getTableNames leaves out
     * when all tables are dropped.
     */
    private static void createTableTicketUser(SQLiteDatabase db) {
        String sql = "CREATE TABLE ticketuser (_ID INTEGER PRIMARY KEY AUTOINCREMENT, backend_key TEXT, "
                + "first_name TEXT, last_name TEXT, birthday INTEGER, icon BLOB, data TEXT)";
        db.execSQL(sql);
    }

    /**
     * widget_id has no declared type, so it is an ordinary primary key column rather than a rowid
     * alias.
     */
    private static void createTableWidget(SQLiteDatabase db) {
        String sql = "CREATE TABLE appwidget (widget_id PRIMARY KEY, width, height, type)";
        db.execSQL(sql);

    }

    /**
     * Copies each ticket_template row, serialized by Gson with nulls kept, into the TEMPLATE
     * column of the ticket with the same purchase id and backend key, then drops ticket_template.
     * Unlike the meta copy, no Date adapter is registered. The table is dropped after the cursor
     * is closed, so template rows without a matching ticket are gone with it.
     */
    private static void deleteTableTicketTemplate(SQLiteDatabase db) {
        Cursor c = db.query("ticket_template", null, null, null, null, null, null);
        Gson gson = new GsonBuilder().serializeNulls().create();
        while (c.moveToNext()) {
            TicketTemplate template = TicketTemplateTable.fromCursor(c);
            ContentValues values = new ContentValues();
            values.put(TicketTable.TicketColumn.TEMPLATE.columnName, gson.toJson(template));
            String whereClause = TicketTable.TicketColumn.PURCHASE_ID.columnName + " = ? AND "
                    + TicketTable.TicketColumn.BACKEND_KEY.columnName + " = ?";
            String[] whereArgs = new String[]{template.getPurchaseId(), template.getBackendKey()};
            db.update("ticket", values, whereClause, whereArgs);
        }
        c.close();
        String sql = "DROP TABLE IF EXISTS ticket_template";
        db.execSQL(sql);
    }

    /**
     * Deletes every table in the given database, except the Android and SQLite internal ones.
     *
     * @param db the database to perform the deletion
     * @see #getTableNames(SQLiteDatabase)
     * @see #dropTables(SQLiteDatabase, List)
     */
    private static void dropAllTables(SQLiteDatabase db) {
        dropTables(db, getTableNames(db));
    }

    /**
     * Drops each named table in list order. IF EXISTS turns absent names, such as the category
     * tables in a database that never had them, into no-ops. Names are concatenated into the
     * statement, so they must be plain table identifiers.
     */
    @SuppressLint("NewApi")
    private static void dropTables(SQLiteDatabase db, List<String> tableNames) {
        for (String tableName : tableNames) {
            String sql = "DROP TABLE IF EXISTS " + tableName;
            db.execSQL(sql);
        }
    }

    /**
     * Same pattern as dropTables for triggers: each name in order, IF EXISTS making missing
     * triggers no-ops.
     */
    private static void dropTriggers(SQLiteDatabase db, List<String> triggerNames) {
        for (String trigger : triggerNames) {
            String sql = "DROP TRIGGER IF EXISTS " + trigger;
            db.execSQL(sql);
        }
    }

    /**
     * Creates the helper on the first call, storing the application context rather than the
     * caller's so the singleton keeps no activity alive. Later calls ignore their argument and
     * return the same instance. The class lock makes the check and creation happen once even when
     * threads race. Nothing is opened here; creation or migration happens on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public static synchronized DatabaseProvider getInstance(Context context) {
        if (sInstance == null) {
            sContext = new WeakReference<Context>(context.getApplicationContext());
            sInstance = new DatabaseProvider(sContext.get());
        }
        return sInstance;
    }

    /**
     * get a list of all table column names
     *
     * @param db
     *            the database where to search
     * @param tableName
     *            the table name which columns should be collected
     * @return a list containing all column names in the given table.
     */
    public static List<String> getTableColumns(SQLiteDatabase db, String tableName) {
        List<String> columns = new ArrayList<String>();
        Cursor c = null;
        try {
            c = db.rawQuery("PRAGMA table_info(" + tableName + ")",
                    null);
            while (c.moveToNext())
                columns.add(c.getString(c.getColumnIndex("name")));
        } finally {
            // The cursor is closed even when the query or the read throws.
            if (c != null)
                c.close();
        }
        return columns;
    }

    /**
     * get a list of all table names
     *
     * @param db
     *            the database where to search
     * @return a list of all table names
     */
    private static List<String> getTableNames(SQLiteDatabase db) {
        List<String> list = new ArrayList<String>();
        Cursor result = null;
        try {
            // sqlite_master lists every table, including android_metadata, kept by Android, and
            // sqlite_sequence, kept by SQLite for AUTOINCREMENT. Both are removed from the result
            // because a full drop must leave them alone, and SQLite refuses to drop
            // sqlite_sequence.
            result = db.rawQuery(
                    "SELECT name FROM sqlite_master WHERE type='table'", null);
            while (result.moveToNext()) {
                list.add(result.getString(result.getColumnIndex("name")));
            }

            // remove by value drops the first match and does nothing when the name is absent, as
            // with sqlite_sequence when no AUTOINCREMENT table exists.
            list.remove("android_metadata");
            list.remove("sqlite_sequence");
        } finally {
            if (result != null)
                result.close();
        }

        return list;
    }

    /**
     * Reports whether this process has run onUpgrade or onDowngrade; it stays false until a helper
     * open has triggered one of them.
     */
    public static boolean hasDatabaseStructureChanged() {
        return sDatabaseChanged;
    }

    /**
     * Version 40 step. Rebuilds favorite under the current schema by renaming the old table,
     * creating a new one and copying row by row, so each old numeric product id can be turned into
     * a ProductIdentifier string on the way. Each row keeps its id, backend key, order, name,
     * product reference, path and summary, its field values JSON is rewritten, and the old table
     * is dropped at the end.
     */
    private static void updateProductIdentifierInFavorites(SQLiteDatabase db) {
        String sql;

        // IF EXISTS keeps this harmless when an earlier step in the same upgrade already removed
        // the trigger.
        sql = "DROP TRIGGER IF EXISTS fk_insert_favorite_favorite_product_id";
        db.execSQL(sql);

        sql = "ALTER TABLE favorite RENAME TO favorite_old";
        db.execSQL(sql);

        DatabaseProvider.createTableFavorite(db);

        sql = "SELECT "
                + FavoriteTable.FavoriteColumn.FAVORITE_ID.columnName + ", "
                + FavoriteTable.FavoriteColumn.BACKEND_KEY.columnName + ", "
                + FavoriteTable.FavoriteColumn.FAVORITE_ORDER.columnName + ", "
                + FavoriteTable.FavoriteColumn.FAVORITE_NAME.columnName + ", "
                + FavoriteTable.FavoriteColumn.FAVORITE_PRODUCT_ID_OLD.columnName + ", "
                + FavoriteTable.FavoriteColumn.PRODUCT_REF.columnName + ", "
                + FavoriteTable.FavoriteColumn.PRODUCT_PATH.columnName + ", "
                + FavoriteTable.FavoriteColumn.FAVORITE_FIELD_VALUES.columnName + ", "
                + FavoriteTable.FavoriteColumn.FAVORITE_FIELD_SUMMARY.columnName + " "
                + "FROM favorite_old";
        Cursor c = db.rawQuery(sql, null);

        // A single ContentValues is reused and cleared per row, so no value from one favorite
        // carries into the next insert.
        ContentValues values = new ContentValues();

        while (c.moveToNext()) {
            values.clear();

            // The old product id is read as an int; for example 1234 becomes a ProductIdentifier
            // for product 1234 with the fixed prefix and suffix set below, and its identifier
            // string fills the NOT NULL column.
            int productId = c.getInt(
                    c.getColumnIndex(FavoriteTable.FavoriteColumn.FAVORITE_PRODUCT_ID_OLD.columnName)
            );

            ProductIdentifier productIdentifier = new ProductIdentifier(productId);
            productIdentifier.setPrefix("TICKeos");
            productIdentifier.setSuffix("tickeos");

            /*
             * add a product identifier built from the stored product id to the field values and to
             * each nested field value entry
             */
            String favoriteFieldValues = c.getString(c.getColumnIndex(FavoriteTable.FavoriteColumn.FAVORITE_FIELD_VALUES.columnName));
            FavoriteFieldValues oldFields = GsonFactory.getGson()
                    .fromJson(String.valueOf(favoriteFieldValues), FavoriteFieldValues.class);

            // The identifiers set inside the JSON are built from the product ids stored in the
            // JSON itself, without the prefix and suffix used for the column value.
            oldFields.setProductIdentifier(new ProductIdentifier(oldFields.getProductId()));

            JsonObject fieldValues = oldFields.getFieldValues();
            if (fieldValues != null) {
                // Each nested entry is parsed as its own FavoriteFieldValues, given an identifier
                // and written back with entry.setValue, which changes fieldValues in place;
                // entries that parse to null are left as they are.
                for (Map.Entry<String, JsonElement> entry : fieldValues.entrySet()) {
                    FavoriteFieldValues fields = GsonFactory.getGson()
                            .fromJson(entry.getValue(), FavoriteFieldValues.class);

                    if (fields != null) {
                        fields.setProductIdentifier(new ProductIdentifier(fields.getProductId()));

                        JsonElement fieldsElement = GsonFactory.getGson().toJsonTree(fields, FavoriteFieldValues.class);
                        entry.setValue(fieldsElement);
                    }
                }
            }

            // Setting the changed object back before serializing puts the rewritten nested entries
            // into the stored JSON.
            oldFields.setFieldValues(fieldValues);

            // The old favorite id is written explicitly, so ids stay the same across the rebuild.
            values.put(FavoriteTable.FavoriteColumn.FAVORITE_ID.columnName,
                    c.getInt(c.getColumnIndex(FavoriteTable.FavoriteColumn.FAVORITE_ID.columnName))
            );

            values.put(FavoriteTable.FavoriteColumn.BACKEND_KEY.columnName,
                    c.getString(c.getColumnIndex(FavoriteTable.FavoriteColumn.BACKEND_KEY.columnName))
            );

            values.put(FavoriteTable.FavoriteColumn.FAVORITE_ORDER.columnName,
                    c.getString(c.getColumnIndex(FavoriteTable.FavoriteColumn.FAVORITE_ORDER.columnName))
            );

            values.put(FavoriteTable.FavoriteColumn.FAVORITE_NAME.columnName,
                    c.getString(c.getColumnIndex(FavoriteTable.FavoriteColumn.FAVORITE_NAME.columnName))
            );

            // The NOT NULL product identifier column gets the prefixed and suffixed identifier
            // built above.
            values.put(FavoriteTable.FavoriteColumn.FAVORITE_PRODUCT_IDENTIFIER.columnName, productIdentifier.getIdentifier());

            values.put(FavoriteTable.FavoriteColumn.PRODUCT_REF.columnName,
                    c.getString(c.getColumnIndex(FavoriteTable.FavoriteColumn.PRODUCT_REF.columnName))
            );

            values.put(FavoriteTable.FavoriteColumn.PRODUCT_PATH.columnName,
                    c.getString(c.getColumnIndex(FavoriteTable.FavoriteColumn.PRODUCT_PATH.columnName))
            );

            // The rewritten field values are serialized with the shared GsonFactory instance.
            values.put(FavoriteTable.FavoriteColumn.FAVORITE_FIELD_VALUES.columnName, GsonFactory.getGson().toJson(oldFields));

            values.put(FavoriteTable.FavoriteColumn.FAVORITE_FIELD_SUMMARY.columnName,
                    c.getString(c.getColumnIndex(FavoriteTable.FavoriteColumn.FAVORITE_FIELD_SUMMARY.columnName))
            );

            // insert reports a constraint failure by returning -1 rather than throwing, so such a
            // row is not copied.
            db.insert("favorite", null, values);
        }

        c.close();

        sql = "DROP TABLE favorite_old";
        db.execSQL(sql);
    }

    /**
     * Version 23 step. Empties product, adds the blocks column if missing, removes the six layout
     * triggers and the layout_field and layout_block tables, and clears the last manifest sync
     * preference. The trigger and table drops have no IF EXISTS, so each object must be present in
     * a version 23 database, or execSQL throws and the upgrade stops.
     */
    private static void upgradeBlocksIntoProductColumn(SQLiteDatabase db) {

        String sql;
        db.delete("product", null, null);

        if (!DatabaseProvider.getTableColumns(db, "product").contains(ProductColumn.BLOCKS.columnName)) {
            sql = "ALTER TABLE product"
                    + " ADD COLUMN " + ProductColumn.BLOCKS.columnName
                    + " TEXT";
            db.execSQL(sql);
        }

        sql = "DROP TRIGGER fk_delete_layout_block_by_product_identifier";
        db.execSQL(sql);

        sql = "DROP TRIGGER fk_insert_layout_block_product";
        db.execSQL(sql);

        sql = "DROP TRIGGER fk_delete_layout_field_by_layout_block_id";
        db.execSQL(sql);

        sql = "DROP TRIGGER fk_check_product";
        db.execSQL(sql);

        sql = "DROP TRIGGER fk_insert_layout_field_layout_block";
        db.execSQL(sql);

        sql = "DROP TRIGGER fk_check_layout_block";
        db.execSQL(sql);

        // layout_field is dropped before layout_block, once all triggers that referred to them are
        // gone.
        sql = "DROP TABLE " + TABLE_NAME_FIELD;
        db.execSQL(sql);

        sql = "DROP TABLE " + TABLE_NAME_BLOCK;
        db.execSQL(sql);

        // Clearing the last manifest sync preference goes together with the product table, which
        // has no rows left after this step.
        PreferenceUtils.remove(sContext.get(), MobileShopPrefKey.LAST_MANIFEST_SYNC);
    }

    /**
     * Version 28 step. Only request_error_param is checked, yet both error columns are added, so
     * the two are expected to exist together; a table created by createTableTConnectServers in the
     * same upgrade already has both and is left alone. The added columns have no declared type,
     * like the others in this table.
     */
    private void upgradeTConnectServerErrorParameters(SQLiteDatabase db) {
        String sql;
        List<String> columnNames = DatabaseProvider.getTableColumns(db, "tconnect_server");
        if (!columnNames.contains("request_error_param")) {
            sql = "ALTER TABLE tconnect_server ADD COLUMN request_error_param";
            db.execSQL(sql);
            sql = "ALTER TABLE tconnect_server ADD COLUMN request_error_desc_param";
            db.execSQL(sql);
        }
    }

    /**
     * Version 4 step, also called by upgradeTableFavoritesRemoveForeignKey before it copies rows.
     * The column is added only if missing, so both callers can run in one upgrade without a
     * duplicate column error.
     */
    private static void upgradeTableFavoriteAddColumnSummary(SQLiteDatabase db) {
        String sql;

        List<String> columnNames = DatabaseProvider.getTableColumns(db, "favorite");

        if (!columnNames.contains(FavoriteColumn.FAVORITE_FIELD_SUMMARY.columnName)) {
            sql = "ALTER TABLE favorite"
                    + " ADD COLUMN " + FavoriteColumn.FAVORITE_FIELD_SUMMARY.columnName + " TEXT;";
            db.execSQL(sql);
        }
    }

    /**
     * Version 10 step, also called by upgradeTableFavoritesRemoveForeignKey. Only when the column
     * was just added does it fill every NULL backend key with the key of the current backend from
     * Backend2, binding existing favorites to the backend active during the upgrade.
     */
    private static void upgradeTableFavoritesAddBackendKey(SQLiteDatabase db) {
        String sql;

        List<String> columnNames = DatabaseProvider.getTableColumns(db, "favorite");

        if (!columnNames.contains(FavoriteColumn.BACKEND_KEY.columnName)) {
            sql = "ALTER TABLE favorite"
                    + " ADD COLUMN " + FavoriteColumn.BACKEND_KEY.columnName + " TEXT;";
            db.execSQL(sql);

            ContentValues values = new ContentValues();
            values.put(
                    FavoriteColumn.BACKEND_KEY.columnName,
                    Backend2.getCurrent().getKey()
            );
            // ISNULL is SQLite's postfix form of IS NULL; passing null arguments is fine because
            // the clause has no placeholders.
            db.update("favorite", values, FavoriteColumn.BACKEND_KEY.columnName + " ISNULL", null);
        }
    }

    /**
     * Version 7 step, also called by upgradeTableFavoritesRemoveForeignKey; adds the INTEGER order
     * column only if missing.
     */
    private static void upgradeTableFavoritesAddColumnOrder(SQLiteDatabase db) {
        String sql;

        List<String> columnNames = DatabaseProvider.getTableColumns(db, "favorite");

        if (!columnNames.contains(FavoriteColumn.FAVORITE_ORDER.columnName)) {
            sql = "ALTER TABLE favorite"
                    + " ADD COLUMN " + FavoriteColumn.FAVORITE_ORDER.columnName + " INTEGER;";
            db.execSQL(sql);
        }
    }

    /**
     * Version 26 step. Each of the two columns is checked and added on its own, so a table with
     * only one of them still gets the other.
     */
    private static void upgradeTableFavoritesAddProductRefAndPath(SQLiteDatabase db) {
        String sql;

        List<String> columnNames = DatabaseProvider.getTableColumns(db, "favorite");
        if (!columnNames.contains(FavoriteColumn.PRODUCT_REF.columnName)) {
             sql = "ALTER TABLE favorite"
                    + " ADD COLUMN " + FavoriteColumn.PRODUCT_REF.columnName + " TEXT;";
            db.execSQL(sql);
        }

        if (!columnNames.contains(FavoriteColumn.PRODUCT_PATH.columnName)) {
             sql = "ALTER TABLE favorite"
                    + " ADD COLUMN " + FavoriteColumn.PRODUCT_PATH.columnName + " TEXT;";
            db.execSQL(sql);
        }
    }

    private static void upgradeTableFavoritesRemoveForeignKey(SQLiteDatabase db) {
        String sql;

        List<String> columnNames = DatabaseProvider.getTableColumns(db, "favorite");

        Cursor c = db.rawQuery("PRAGMA foreign_key_list(favorite);", null);
        boolean favoritesHasFkOnProducts = false;
        while (c.moveToNext()) {
            String tableName = c.getString(c.getColumnIndex("table"));
            String fromColumn = c.getString(c.getColumnIndex("from"));
            String toColumn = c.getString(c.getColumnIndex("to"));
            if ("product".equals(tableName)
                    && "favorite_product_id".equals(fromColumn)
                    && "product_id".equals(toColumn)) {
                favoritesHasFkOnProducts = true;
            }
        }
        c.close();

        if (!favoritesHasFkOnProducts) {
            return;
        }

        if (!columnNames.contains(FavoriteColumn.FAVORITE_FIELD_SUMMARY.columnName)) {
            DatabaseProvider.upgradeTableFavoriteAddColumnSummary(db);
        }

        if (!columnNames.contains(FavoriteColumn.FAVORITE_ORDER.columnName)) {
            DatabaseProvider.upgradeTableFavoritesAddColumnOrder(db);
        }

        if (!columnNames.contains(FavoriteColumn.BACKEND_KEY.columnName)) {
            DatabaseProvider.upgradeTableFavoritesAddBackendKey(db);
        }

        // The rename frees the favorite name for createTableFavorite; the old rows stay in
        // favorite_temp until the copy is done.
        sql = "ALTER TABLE favorite RENAME TO favorite_temp";
        db.execSQL(sql);

        final String TRIGGER = "fk_insert_favorite_favorite_product_id";

        sql = "DROP TRIGGER IF EXISTS " + TRIGGER;
        db.execSQL(sql);

        DatabaseProvider.createTableFavorite(db);

        // the column list is built from the enum constants themselves, not from their column names
        sql = "INSERT INTO favorite ("
                + FavoriteColumn.FAVORITE_ID + ", "
                + FavoriteColumn.BACKEND_KEY + ", "
                + FavoriteColumn.FAVORITE_ORDER + ", "
                + FavoriteColumn.FAVORITE_NAME + ", "
                + FavoriteColumn.FAVORITE_PRODUCT_IDENTIFIER + ", "
                + FavoriteColumn.FAVORITE_FIELD_VALUES + ", "
                + FavoriteColumn.FAVORITE_FIELD_SUMMARY + ") "
                + "SELECT "
                + FavoriteColumn.FAVORITE_ID + ", "
                + FavoriteColumn.BACKEND_KEY + ", "
                + FavoriteColumn.FAVORITE_ORDER + ", "
                + FavoriteColumn.FAVORITE_NAME + ", "
                + FavoriteColumn.FAVORITE_PRODUCT_ID_OLD + ", "
                + FavoriteColumn.FAVORITE_FIELD_VALUES + ", "
                + FavoriteColumn.FAVORITE_FIELD_SUMMARY + " "
                + "FROM favorite_temp";
        // Copies every old row in one statement; the old product id lands in the new product
        // identifier column.
        db.execSQL(sql);

        sql = "DROP TABLE favorite_temp";
        db.execSQL(sql);
    }

    /**
     * Version 14 step. Rebuilds favorite under the current schema through a fresh table and an
     * INSERT ... SELECT, which leaves behind any constraints the old definition carried. Backend
     * key, product reference and path are not in the column list, so they are NULL in every copied
     * row.
     */
    private static void upgradeTableFavoritesRemoveForeignKeyConstraints(SQLiteDatabase db) {
        String sql;

        sql = "DROP TRIGGER IF EXISTS fk_insert_favorite_favorite_product_id";
        db.execSQL(sql);

        sql = "ALTER TABLE favorite RENAME TO favorite_old";
        db.execSQL(sql);

        DatabaseProvider.createTableFavorite(db);

        // the old rows are copied into the new table before the old table is dropped
        sql = "INSERT INTO favorite ( "
                + FavoriteColumn.FAVORITE_ID.columnName + ", "
                + FavoriteColumn.FAVORITE_ORDER.columnName + ", "
                + FavoriteColumn.FAVORITE_NAME.columnName + ", "
                + FavoriteColumn.FAVORITE_PRODUCT_IDENTIFIER.columnName + ", "
                + FavoriteColumn.FAVORITE_FIELD_VALUES.columnName + ", "
                + FavoriteColumn.FAVORITE_FIELD_SUMMARY.columnName + ") "
                + "SELECT "
                + FavoriteColumn.FAVORITE_ID.columnName + ", "
                + FavoriteColumn.FAVORITE_ORDER.columnName + ", "
                + FavoriteColumn.FAVORITE_NAME.columnName + ", "
                + FavoriteColumn.FAVORITE_PRODUCT_IDENTIFIER.columnName + ", "
                + FavoriteColumn.FAVORITE_FIELD_VALUES.columnName + ", "
                + FavoriteColumn.FAVORITE_FIELD_SUMMARY.columnName + " "
                + "FROM favorite_old";
        db.execSQL(sql);

        sql = "DROP TABLE favorite_old";
        db.execSQL(sql);
    }

    /**
     * Version 31 step. Adds backend and fills NULL entries with the current backend key only when
     * the column was missing; a location table created at version 13 in the same upgrade already
     * has the column and is left alone.
     */
    private static void upgradeTableLocationAddBackendColumn(SQLiteDatabase db) {
        final String COLUMN_NAME = "backend";

        List<String> columnNames = DatabaseProvider.getTableColumns(db, "location");

        if (!columnNames.contains(COLUMN_NAME)) {
            String sql;
            sql = "ALTER TABLE location"
                    + " ADD COLUMN " + COLUMN_NAME + " TEXT;";
            db.execSQL(sql);

            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME, Backend2.getCurrent().getKey());
            db.update("location", values, COLUMN_NAME + " ISNULL", null);
        }
    }

    /**
     * Version 11 step. Unlike the favorites and location steps, the NULL fill runs even when the
     * column already existed, so any log message without a backend key is assigned the current
     * one.
     */
    private static void upgradeTableLogMessagesAddBackendKey(SQLiteDatabase db) {
        String sql;

        List<String> columnNames = DatabaseProvider.getTableColumns(db, "log_messages");

        // The ALTER prefix is built up front and completed only inside the branch that runs it.
        sql = "ALTER TABLE log_messages ADD COLUMN ";
        if (!columnNames.contains(LogMessagesColumn.BACKEND_KEY.columnName)) {
            sql += LogMessagesColumn.BACKEND_KEY.columnName + " TEXT;";
            db.execSQL(sql);
        }

        ContentValues values = new ContentValues();
        // Backend2.getCurrent() supplies the key written into every log message whose backend key
        // is NULL.
        values.put(LogMessagesColumn.BACKEND_KEY.columnName, Backend2.getCurrent().getKey());
        db.update("log_messages", values, LogMessagesColumn.BACKEND_KEY.columnName + " ISNULL", null);
    }

    /**
     * Version 9 step. Each column is added only if missing; a table created at version 8 in the
     * same upgrade already has both and is left alone.
     */
    private static void upgradeTableLogMessagesAddErrorcountAndRetryDate(SQLiteDatabase db) {
        String sql;

        List<String> columnNames = DatabaseProvider.getTableColumns(db, "log_messages");

        sql = "ALTER TABLE log_messages ADD COLUMN ";
        if (!columnNames.contains(LogMessagesColumn.ERRORCOUNT.columnName)) {
            sql += LogMessagesColumn.ERRORCOUNT.columnName + " INTEGER;";
            db.execSQL(sql);
        }

        // The prefix is reset because the first branch may have appended the error count column to
        // it; without the reset the retry date statement would name two columns and fail.
        sql = "ALTER TABLE log_messages ADD COLUMN ";
        if (!columnNames.contains(LogMessagesColumn.RETRYDATE.columnName)) {
            sql += LogMessagesColumn.RETRYDATE.columnName + " INTEGER;";
            db.execSQL(sql);
        }
    }

    /**
     * Version 33 step. Adding the voucher column empties product and clears the last manifest sync
     * preference; when the column already exists nothing changes.
     */
    private static void upgradeTableProductAddColumPurchaseOnlyWithProductVoucher(SQLiteDatabase db) {
        boolean columnsInserted = false;
        String sql;

        List<String> columnNames = DatabaseProvider.getTableColumns(db, "product");

        sql = "ALTER TABLE product ADD COLUMN ";
        if (!columnNames.contains(ProductColumn.PURCHASE_ONLY_WITH_PRODUCT_VOUCHER.columnName)) {
            sql += ProductColumn.PURCHASE_ONLY_WITH_PRODUCT_VOUCHER.columnName + " INTEGER;";
            db.execSQL(sql);
            columnsInserted = true;
        }

        if (columnsInserted) {
            sql = "DELETE FROM product";
            db.execSQL(sql);
            PreferenceUtils.remove(sContext.get(), MobileShopPrefKey.LAST_MANIFEST_SYNC);
        }
    }

    /**
     * Version 19 step. Only when the semester type column is added are product emptied and the
     * last manifest sync preference cleared.
     */
    private static void upgradeTableProductAddColumSemesterType(SQLiteDatabase db) {
        String sql;

        List<String> columnNames = DatabaseProvider.getTableColumns(db, "product");

        if (!columnNames.contains(ProductColumn.SEMESTER_TYPE.columnName)) {
            sql = "ALTER TABLE product"
                    + " ADD COLUMN " + ProductColumn.SEMESTER_TYPE.columnName + " INTEGER;";
            db.execSQL(sql);

            sql = "DELETE FROM product";
            db.execSQL(sql);

            PreferenceUtils.remove(sContext.get(), MobileShopPrefKey.LAST_MANIFEST_SYNC);
        }
    }

    /**
     * Version 21 step. Each of three columns is added only if missing, and the flag records
     * whether any was added. For example a table missing only the category name gets one ALTER,
     * after which product is emptied and the last manifest sync preference is cleared once.
     */
    private static void upgradeTableProductAddColumsTopSeller(SQLiteDatabase db) {
        boolean columnsInserted = false;
        String sql;

        final String TABLE_PRODUCT = "product";
        final String COLUMN_TOP_SELLER = ProductColumn.TOP_SELLER.columnName;
        final String COLUMN_TOP_SELLER_SORT_ORDER = ProductColumn.TOP_SELLER_SORT_ORDER.columnName;
        final String COLUMN_TOP_SELLER_CATEGORY_NAME = ProductColumn.TOP_SELLER_CATEGORY_NAME.columnName;

        List<String> columnNames = DatabaseProvider.getTableColumns(db, TABLE_PRODUCT);

        sql = "ALTER TABLE " + TABLE_PRODUCT + " ADD COLUMN ";
        if (!columnNames.contains(COLUMN_TOP_SELLER)) {
            sql += COLUMN_TOP_SELLER + " INTEGER;";
            db.execSQL(sql);
            columnsInserted = true;
        }

        if (!columnNames.contains(COLUMN_TOP_SELLER_SORT_ORDER)) {
            sql = "ALTER TABLE " + TABLE_PRODUCT + " ADD COLUMN ";
            sql += COLUMN_TOP_SELLER_SORT_ORDER + " INTEGER;";
            db.execSQL(sql);
            columnsInserted = true;
        }

        if (!columnNames.contains(COLUMN_TOP_SELLER_CATEGORY_NAME)) {
            sql = "ALTER TABLE " + TABLE_PRODUCT + " ADD COLUMN ";
            sql += COLUMN_TOP_SELLER_CATEGORY_NAME + " TEXT;";
            db.execSQL(sql);
            columnsInserted = true;
        }

        if (columnsInserted) {
            sql = "DELETE FROM " + TABLE_PRODUCT;
            db.execSQL(sql);
            PreferenceUtils.remove(sContext.get(), MobileShopPrefKey.LAST_MANIFEST_SYNC);
        }
    }

    /**
     * Version 37 step; adds the contingentation column only if missing and, unlike most product
     * steps, keeps the existing rows.
     */
    private void upgradeTableProductAddContingentationRequired(SQLiteDatabase db) {
        String sql;

        List<String> columnNames = DatabaseProvider.getTableColumns(db, "product");

        sql = "ALTER TABLE product ADD COLUMN ";
        if (!columnNames.contains(ProductColumn.NEEDS_CONTINGENTATION_REQUEST.columnName)) {
            sql += ProductColumn.NEEDS_CONTINGENTATION_REQUEST.columnName + " INTEGER;";
            db.execSQL(sql);
        }
    }

    /**
     * Version 35 step. Product is emptied and the last manifest sync preference cleared before the
     * column check, so both happen whether or not the column is added.
     */
    private void upgradeTableProductAddDivergentPriceHint(SQLiteDatabase db) {
        String sql;

        List<String> columnNames = DatabaseProvider.getTableColumns(db, "product");

        sql = "DELETE FROM product";
        db.execSQL(sql);
        PreferenceUtils.remove(sContext.get(), MobileShopPrefKey.LAST_MANIFEST_SYNC);

        sql = "ALTER TABLE product ADD COLUMN ";
        if (!columnNames.contains(ProductColumn.DIVERGENT_PRICE_HINT.columnName)) {
            sql += ProductColumn.DIVERGENT_PRICE_HINT.columnName + " TEXT;";
            db.execSQL(sql);
        }
    }

    /**
     * Version 36 step. Empties product and clears both the last manifest sync and the product hash
     * preferences before checking the columns, so that part runs every time; each of the two
     * columns is then added only if missing.
     */
    private void upgradeTableProductAddExternalIdAndProcessChangeRelation(SQLiteDatabase db) {
        String sql;

        List<String> columnNames = DatabaseProvider.getTableColumns(db, "product");

        sql = "DELETE FROM product";
        db.execSQL(sql);
        PreferenceUtils.remove(sContext.get(), MobileShopPrefKey.LAST_MANIFEST_SYNC);
        PreferenceUtils.remove(sContext.get(), MobileShopPrefKey.PRODUCT_HASH);

        sql = "ALTER TABLE product ADD COLUMN ";
        if (!columnNames.contains(ProductColumn.EXTERNAL_ID.columnName)) {
            sql += ProductColumn.EXTERNAL_ID.columnName + " TEXT;";
            db.execSQL(sql);
        }

        if (!columnNames.contains(ProductColumn.PROCESS_CHANGE_RELATION.columnName)) {
            sql = "ALTER TABLE product ADD COLUMN ";
            sql += ProductColumn.PROCESS_CHANGE_RELATION.columnName + " TEXT;";
            db.execSQL(sql);
        }
    }

    /**
     * Version 8 step. As in the version 35 and 36 steps, product is emptied and the preference
     * cleared before the column checks, so every upgrade passing version 8 loses its product rows.
     */
    private static void upgradeTableProductAddIsUnsaleableAndValidityHint(SQLiteDatabase db) {
        String sql;

        List<String> columnNames = DatabaseProvider.getTableColumns(db, "product");

        sql = "DELETE FROM product";
        db.execSQL(sql);
        PreferenceUtils.remove(sContext.get(), MobileShopPrefKey.LAST_MANIFEST_SYNC);

        sql = "ALTER TABLE product ADD COLUMN ";
        if (!columnNames.contains(ProductColumn.IS_UNSALEABLE.columnName)) {
            sql += ProductColumn.IS_UNSALEABLE.columnName + " INTEGER;";
            db.execSQL(sql);
        }

        if (!columnNames.contains(ProductColumn.INSTANTLY_VALIDITY_HINT.columnName)) {
            sql = "ALTER TABLE product ADD COLUMN ";
            sql += ProductColumn.INSTANTLY_VALIDITY_HINT.columnName + " TEXT;";
            db.execSQL(sql);
        }
    }

    /**
     * Version 39 step; adds the master type column only if missing and keeps the existing rows.
     */
    private void upgradeTableProductAddMasterType(SQLiteDatabase db) {
        String sql;

        List<String> columnNames = DatabaseProvider.getTableColumns(db, "product");

        sql = "ALTER TABLE product ADD COLUMN ";
        if (!columnNames.contains(ProductColumn.MASTER_TYPE.columnName)) {
            sql += ProductColumn.MASTER_TYPE.columnName + " TEXT;";
            db.execSQL(sql);
        }
    }

    /**
     * Version 18 step. Only when the column is added are product emptied and the last manifest
     * sync preference cleared.
     */
    private static void upgradeTableProductAddNeedsAuthentication(SQLiteDatabase db) {
        String sql;

        List<String> columnNames = DatabaseProvider.getTableColumns(db, "product");

        sql = "ALTER TABLE product ADD COLUMN ";
        if (!columnNames.contains(ProductColumn.NEEDS_AUTHENTICATION.columnName)) {
            sql += ProductColumn.NEEDS_AUTHENTICATION.columnName + " INTEGER;";
            db.execSQL(sql);

            sql = "DELETE FROM product";
            db.execSQL(sql);
            PreferenceUtils.remove(sContext.get(), MobileShopPrefKey.LAST_MANIFEST_SYNC);
        }
    }

    /**
     * Version 42 step. Only when the column is added are product emptied and both the last
     * manifest sync and product hash preferences cleared.
     */
    private static void upgradeTableProductAddNextAction(SQLiteDatabase db) {
        String sql;

        List<String> columnNames = DatabaseProvider.getTableColumns(db, "product");

        if (!columnNames.contains(ProductColumn.NEXT_ACTION.columnName)) {
            sql = "ALTER TABLE product"
                    + " ADD COLUMN " + ProductColumn.NEXT_ACTION.columnName + " TEXT;";
            db.execSQL(sql);

            sql = "DELETE FROM product";
            db.execSQL(sql);

            PreferenceUtils.remove(sContext.get(), MobileShopPrefKey.LAST_MANIFEST_SYNC);
            PreferenceUtils.remove(sContext.get(), MobileShopPrefKey.PRODUCT_HASH);
        }
    }

    /**
     * Version 30 step. Only the starting price column is checked, yet currency is added with it,
     * and both get no declared type. A product table rebuilt by createTableProduct already holds
     * both, so the step then does nothing.
     */
    private void upgradeTableProductAddStartingPrice(SQLiteDatabase db) {
        String sql;

        List<String> columnNames = DatabaseProvider.getTableColumns(db, "product");

        if (!columnNames.contains(ProductColumn.STARTING_PRICE.columnName)) {
            sql = "ALTER TABLE product ADD COLUMN ";
            sql += ProductColumn.STARTING_PRICE.columnName;
            db.execSQL(sql);

            sql = "ALTER TABLE product ADD COLUMN ";
            sql += ProductColumn.CURRENCY.columnName;
            db.execSQL(sql);
        }
    }

    /**
     * Version 41 step. Only when the HTML description column is added are product emptied and both
     * the last manifest sync and product hash preferences cleared.
     */
    private static void upgradeTableProductAddTicketDescriptionHtml(SQLiteDatabase db) {
        String sql;

        List<String> columnNames = DatabaseProvider.getTableColumns(db, "product");

        if (!columnNames.contains(ProductColumn.TICKET_DESCRIPTION_HTML.columnName)) {
            sql = "ALTER TABLE product"
                    + " ADD COLUMN " + ProductColumn.TICKET_DESCRIPTION_HTML.columnName + " TEXT;";
            db.execSQL(sql);

            sql = "DELETE FROM product";
            db.execSQL(sql);

            PreferenceUtils.remove(sContext.get(), MobileShopPrefKey.LAST_MANIFEST_SYNC);
            PreferenceUtils.remove(sContext.get(), MobileShopPrefKey.PRODUCT_HASH);
        }
    }

    /**
     * Version 17 step. Each of three columns is added only if missing; if any was added, product
     * is emptied once and the last manifest sync preference cleared.
     */
    private static void upgradeTableProductAddVisibleInColumns(SQLiteDatabase db) {
        String sql;

        boolean columnsInserted = false;

        List<String> columnNames = DatabaseProvider.getTableColumns(db, "product");

        sql = "ALTER TABLE product ADD COLUMN ";
        if (!columnNames.contains(ProductColumn.PURCHASABLE_VIA_TIMETABLE.columnName)) {
            sql += ProductColumn.PURCHASABLE_VIA_TIMETABLE.columnName + " INTEGER;";
            db.execSQL(sql);
            columnsInserted = true;
        }

        if (!columnNames.contains(ProductColumn.VISIBLE_IN_PRODUCTLIST.columnName)) {
            sql = "ALTER TABLE product ADD COLUMN ";
            sql += ProductColumn.VISIBLE_IN_PRODUCTLIST.columnName + " INTEGER;";
            db.execSQL(sql);
            columnsInserted = true;
        }

        if (!columnNames.contains(ProductColumn.STORABLE_AS_FAVORITE.columnName)) {
            sql = "ALTER TABLE product ADD COLUMN ";
            sql += ProductColumn.STORABLE_AS_FAVORITE.columnName + " INTEGER;";
            db.execSQL(sql);
            columnsInserted = true;
        }

        if (columnsInserted) {
            sql = "DELETE FROM product";
            db.execSQL(sql);
            PreferenceUtils.remove(sContext.get(), MobileShopPrefKey.LAST_MANIFEST_SYNC);
        }
    }

    /**
     * Version 5 step. IF EXISTS matters because the version 4 step drops the same trigger when an
     * upgrade starts at 4.
     */
    private static void upgradeTableProductRemoveFavoriteTrigger(SQLiteDatabase db) {
        String sql = "DROP TRIGGER IF EXISTS fk_delete_favorite_by_product_identifier";
        db.execSQL(sql);
    }

    /**
     * Version 4 step. Drops the favorite trigger, empties and drops product, then recreates it
     * with the current schema, so all product rows are lost.
     */
    private static void upgradeTableProductRemoveZoneFieldsAddAnoymous(SQLiteDatabase db) {
        String sql;

        sql = "DROP TRIGGER IF EXISTS fk_delete_favorite_by_product_identifier";
        db.execSQL(sql);

        sql = "DELETE FROM product";
        db.execSQL(sql);

        sql = "DROP TABLE IF EXISTS product";
        db.execSQL(sql);

        DatabaseProvider.createTableProduct(db);
    }

    /**
     * Version 15 step. Renames resource, recreates it with the backend column and copies every row
     * with backend set to the current backend key, passed as a bound argument. A row with
     * identifier x and hash h thus becomes one with the current key, x and h. The UNIQUE pair on
     * the new table applies to the copied rows.
     */
    private static void upgradeTableResourceAddBackendColumn(SQLiteDatabase db) {
        String sql;

        sql = "ALTER TABLE resource RENAME TO resource_temp";
        db.execSQL(sql);

        DatabaseProvider.createTableResource(db);

        sql = "INSERT INTO resource (backend, identifier, hash, mimetype, size, url) "
                + "SELECT ?, identifier, hash, mimetype, size, url "
                + "FROM resource_temp";
        db.execSQL(sql, new String[]{ Backend2.getCurrent().getKey() });

        sql = "DROP TABLE resource_temp";
        db.execSQL(sql);
    }

    /**
     * Version 6 step. Adds aztec content and parameters to ticket, using ticket_meta column names;
     * the ALTERs are unguarded, so the columns must not exist yet.
     */
    private static void upgradeTableTicketAddAztecContentAndParameters(SQLiteDatabase db) {
        String sql;

        sql = "ALTER TABLE ticket"
                + " ADD COLUMN " + TicketMetaColumn.AZTEC_CONTENT.columnName + " TEXT;";
        db.execSQL(sql);

        sql = "ALTER TABLE ticket"
                + " ADD COLUMN " + TicketMetaColumn.PARAMETERS.columnName + " TEXT;";
        db.execSQL(sql);
    }

    /**
     * Version 8 step. Both statements share the ALTER prefix and, like the version 6 step, run
     * without checking for existing columns.
     */
    private static void upgradeTableTicketAddDisplayAndTemplateEnd(SQLiteDatabase db) {

        String sql = "ALTER TABLE ticket ADD COLUMN ";
        db.execSQL(sql + TicketMetaColumn.DISPLAY_VALID_END.columnName + " INTEGER;");
        db.execSQL(sql + TicketMetaColumn.DISPLAY_TICKET_TEMPLATE_END.columnName + " TEXT;");
    }

    /**
     * Version 38 step; adds the device identifier column to ticket_meta with no declared type,
     * only if missing.
     */
    private void upgradeTableTicketMetaColumnDeviceIdentifier(SQLiteDatabase db) {

        List<String> columnNames = DatabaseProvider.getTableColumns(db, "ticket_meta");

        if (!columnNames.contains(TicketMetaColumn.DEVICE_IDENTIFIER.columnName)) {
            String sql = "ALTER TABLE ticket_meta"
                    + " ADD COLUMN "
                    + TicketMetaColumn.DEVICE_IDENTIFIER.columnName;
            db.execSQL(sql);
        }
    }

    /**
     * Version 27 step; adds the master type column to ticket_meta with no declared type, only if
     * missing.
     */
    private void upgradeTableTicketMetaColumnMastertype(SQLiteDatabase db) {
        List<String> columnNames = DatabaseProvider.getTableColumns(db, "ticket_meta");

        if (!columnNames.contains(TicketMetaColumn.MASTER_TYPE.columnName)) {
            String sql = "ALTER TABLE ticket_meta"
                    + " ADD COLUMN "
                    + TicketMetaColumn.MASTER_TYPE.columnName;
            db.execSQL(sql);
        }
    }

    /**
     * Version 32 step. Price, VAT and currency are each checked and added on their own, with no
     * declared type, so a table holding some of them still gets the rest.
     */
    private void upgradeTableTicketMetaPriceVatCurrency(SQLiteDatabase db) {
        List<String> columnNames = DatabaseProvider.getTableColumns(db, "ticket_meta");

        if (!columnNames.contains(TicketMetaColumn.PRICE.columnName)) {
            String sql = "ALTER TABLE ticket_meta"
                    + " ADD COLUMN "
                    + TicketMetaColumn.PRICE.columnName;
            db.execSQL(sql);
        }

        if (!columnNames.contains(TicketMetaColumn.VAT.columnName)) {
            String sql = "ALTER TABLE ticket_meta"
                    + " ADD COLUMN "
                    + TicketMetaColumn.VAT.columnName;
            db.execSQL(sql);
        }

        if (!columnNames.contains(TicketMetaColumn.CURRENCY.columnName)) {
            String sql = "ALTER TABLE ticket_meta"
                    + " ADD COLUMN "
                    + TicketMetaColumn.CURRENCY.columnName;
            db.execSQL(sql);
        }
    }

    /**
     * Version 24 step; adds backend_key to ticketuser only if missing, leaving existing rows with
     * NULL there.
     */
    private static void upgradeTableTicketUserAddBackendKey(SQLiteDatabase db) {
        List<String> columnNames = DatabaseProvider.getTableColumns(db, "ticketuser");

        String sql = "ALTER TABLE ticketuser ADD COLUMN ";
        if (!columnNames.contains("backend_key")) {
            sql += "backend_key TEXT;";
            db.execSQL(sql);
        }
    }

    /**
     * Version 10 step. Backend key, anonymous and customer code are each checked and added on
     * their own; the prefix is rebuilt before each check so no statement carries a column from an
     * earlier branch.
     */
    private static void upgradeTableTicketsAddBackendKeyAnonymousCustomerCode(SQLiteDatabase db) {
        String sql;

        List<String> columnNames = DatabaseProvider.getTableColumns(db, "ticket");

        sql = "ALTER TABLE ticket ADD COLUMN ";
        if (!columnNames.contains(TicketMetaColumn.BACKEND_KEY.columnName)) {
            sql += TicketMetaColumn.BACKEND_KEY.columnName + " TEXT;";
            db.execSQL(sql);
        }

        sql = "ALTER TABLE ticket ADD COLUMN ";
        if (!columnNames.contains(TicketMetaColumn.ANONYMOUS.columnName)) {
            sql += TicketMetaColumn.ANONYMOUS.columnName + " INTEGER;";
            db.execSQL(sql);
        }

        sql = "ALTER TABLE ticket ADD COLUMN ";
        if (!columnNames.contains(TicketMetaColumn.CUSTOMER_CODE.columnName)) {
            sql += TicketMetaColumn.CUSTOMER_CODE.columnName + " TEXT;";
            db.execSQL(sql);
        }
    }

    /**
     * Version 14 step. Splits the old wide ticket table into the current ticket, ticket_meta and
     * ticket_template tables: it drops old triggers, renames ticket and ticket_template out of the
     * way, creates the new tables, copies rows table by table and finally drops the old ones.
     * ticket rows go in first because the ticket_meta and ticket_template foreign keys need their
     * parent ticket, and the template copy reads backend keys from the freshly filled ticket_meta.
     */
    private static void addTicketSignature(SQLiteDatabase db) {
        String sql;

        /* remove triggers */
        sql = "DROP TRIGGER IF EXISTS fk_delete_ticket_template_by_purchase_id";
        db.execSQL(sql);

        sql = "DROP TRIGGER IF EXISTS fk_insert_ticket_ticket";
        db.execSQL(sql);

        sql = "DROP TRIGGER IF EXISTS fk_update_delete_ticket";
        db.execSQL(sql);

        sql = "DROP TRIGGER IF EXISTS fk_update_insert_ticket";
        db.execSQL(sql);

        /* rename tables */
        sql = "ALTER TABLE ticket RENAME TO ticket_old";
        // Renaming both old tables frees their names for the new definitions while keeping their
        // data readable until the copies end.
        db.execSQL(sql);

        sql = "ALTER TABLE ticket_template RENAME TO ticket_template_old";
        db.execSQL(sql);

        DatabaseProvider.createTableTicket(db);
        DatabaseProvider.createTableTicketMeta(db);
        DatabaseProvider.createTableTicketTemplate(db);

        ContentValues values = new ContentValues();

        // ===================== new ticket ===================== //

        sql = "SELECT "
                + TicketMetaColumn.PURCHASE_ID.columnName + ", "
                + TicketMetaColumn.BACKEND_KEY.columnName + ", "
                + TicketMetaColumn.AZTEC_CONTENT.columnName + " "
                + "FROM ticket_old";

        Cursor c = db.rawQuery(sql, null);

        while (c.moveToNext()) {
            values.clear();

            String purchaseId = c.getString(c.getColumnIndex(TicketMetaColumn.PURCHASE_ID.columnName));
            values.put(TicketColumn.PURCHASE_ID.columnName, purchaseId);

            String backendKey;
            // A missing backend key falls back to the current backend, so the NOT NULL backend key
            // column is always filled.
            backendKey = c.getString(c.getColumnIndex(TicketMetaColumn.BACKEND_KEY.columnName));
            if (backendKey == null) {
                backendKey = Backend2.getCurrent().getKey();
            }
            values.put(TicketColumn.BACKEND_KEY.columnName, backendKey);

            // The ticket id joins purchase id and backend key with an underscore; purchase id 123
            // under backend key abc gives 123_abc. The meta id and template id follow the same
            // rule, so the rows of one ticket share one id string.
            String ticketId = purchaseId + "_" + backendKey;
            values.put(TicketColumn.TICKET_ID.columnName, ticketId);

            values.put(TicketColumn.AZTEC_CONTENT.columnName,
                    c.getString(c.getColumnIndex(TicketMetaColumn.AZTEC_CONTENT.columnName)));

            // A row whose purchase id and backend key repeat an earlier one hits the UNIQUE pair;
            // insert then returns -1 instead of throwing and the row is skipped.
            db.insert("ticket", null, values);
        }

        c.close();

        // ===================== new ticket meta ===================== //

        sql = "SELECT "
                + TicketMetaColumn.PURCHASE_ID.columnName + ", "
                + TicketMetaColumn.BACKEND_KEY.columnName + ", "
                + TicketMetaColumn.TITLE.columnName + ", "
                + TicketMetaColumn.DESCRIPTION.columnName + ", "
                + TicketMetaColumn.ANONYMOUS.columnName + ", "
                + TicketMetaColumn.CUSTOMER_CODE.columnName + ", "
                + TicketMetaColumn.VU_NAME.columnName + ", "
                + TicketMetaColumn.VU_ROLE.columnName + ", "
                + TicketMetaColumn.VALIDITY_BEGIN.columnName + ", "
                + TicketMetaColumn.VALIDITY_END.columnName + ", "
                + TicketMetaColumn.DISPLAY_VALID_END.columnName + ", "
                + TicketMetaColumn.DISPLAY_TICKET_TEMPLATE_END.columnName + ", "
                + TicketMetaColumn.VALID_DATETIME_STRING.columnName + ", "
                + TicketMetaColumn.HAS_TEMPLATE.columnName + ", "
                + TicketMetaColumn.PURCHASE_DATETIME.columnName + ", "
                + TicketMetaColumn.DISTRIBUTION_METHOD.columnName + ", "
                + TicketMetaColumn.PARAMETERS.columnName + " "
                + "FROM ticket_old";

        // Second pass over ticket_old for the meta columns; the backend key fallback matches the
        // first pass, so each meta row finds its ticket through the foreign key.
        c = db.rawQuery(sql, null);

        while (c.moveToNext()) {
            values.clear();

            String purchaseId = c.getString(c.getColumnIndex(TicketMetaColumn.PURCHASE_ID.columnName));
            values.put(TicketMetaColumn.PURCHASE_ID.columnName, purchaseId);

            String backendKey;
            backendKey = c.getString(c.getColumnIndex(TicketMetaColumn.BACKEND_KEY.columnName));
            if (backendKey == null) {
                backendKey = Backend2.getCurrent().getKey();
            }
            values.put(TicketMetaColumn.BACKEND_KEY.columnName, backendKey);

            String metaId = purchaseId + "_" + backendKey;
            values.put(TicketMetaColumn.META_ID.columnName, metaId);

            values.put(TicketMetaColumn.TITLE.columnName,
                    c.getString(c.getColumnIndex(TicketMetaColumn.TITLE.columnName)));

            values.put(TicketMetaColumn.DESCRIPTION.columnName,
                    c.getString(c.getColumnIndex(TicketMetaColumn.DESCRIPTION.columnName)));

            values.put(TicketMetaColumn.ANONYMOUS.columnName,
                    c.getInt(c.getColumnIndex(TicketMetaColumn.ANONYMOUS.columnName)));

            values.put(TicketMetaColumn.CUSTOMER_CODE.columnName,
                    c.getString(c.getColumnIndex(TicketMetaColumn.CUSTOMER_CODE.columnName)));

            values.put(TicketMetaColumn.VU_NAME.columnName,
                    c.getString(c.getColumnIndex(TicketMetaColumn.VU_NAME.columnName)));

            values.put(TicketMetaColumn.VU_ROLE.columnName,
                    c.getString(c.getColumnIndex(TicketMetaColumn.VU_ROLE.columnName)));

            values.put(TicketMetaColumn.VALIDITY_BEGIN.columnName,
                    c.getLong(c.getColumnIndex(TicketMetaColumn.VALIDITY_BEGIN.columnName)));

            values.put(TicketMetaColumn.VALIDITY_END.columnName,
                    c.getLong(c.getColumnIndex(TicketMetaColumn.VALIDITY_END.columnName)));

            // The two display end columns are copied only when set, so a NULL stays NULL in
            // ticket_meta instead of being read back as a number.
            if (!c.isNull(c.getColumnIndex(TicketMetaColumn.DISPLAY_VALID_END.columnName))) {
                values.put(TicketMetaColumn.DISPLAY_VALID_END.columnName,
                        c.getLong(c.getColumnIndex(TicketMetaColumn.DISPLAY_VALID_END.columnName)));
            }

            if (!c.isNull(c.getColumnIndex(TicketMetaColumn.DISPLAY_TICKET_TEMPLATE_END.columnName))) {
                values.put(TicketMetaColumn.DISPLAY_TICKET_TEMPLATE_END.columnName,
                        c.getLong(c.getColumnIndex(TicketMetaColumn.DISPLAY_TICKET_TEMPLATE_END.columnName)));
            }

            values.put(TicketMetaColumn.VALID_DATETIME_STRING.columnName,
                    c.getString(c.getColumnIndex(TicketMetaColumn.VALID_DATETIME_STRING.columnName)));

            values.put(TicketMetaColumn.DISTRIBUTION_METHOD.columnName,
                    c.getString(c.getColumnIndex(TicketMetaColumn.DISTRIBUTION_METHOD.columnName)));

            values.put(TicketMetaColumn.PURCHASE_DATETIME.columnName,
                    c.getLong(c.getColumnIndex(TicketMetaColumn.PURCHASE_DATETIME.columnName)));

            values.put(TicketMetaColumn.HAS_TEMPLATE.columnName,
                    c.getInt(c.getColumnIndex(TicketMetaColumn.HAS_TEMPLATE.columnName)));

            values.put(TicketMetaColumn.PARAMETERS.columnName,
                    c.getString(c.getColumnIndex(TicketMetaColumn.PARAMETERS.columnName)));

            db.insert("ticket_meta", null, values);
        }

        c.close();

        // ===================== new ticket template ===================== //

        sql = "SELECT "
                + TicketTemplateColumn.TICKET.columnName + ", "
                + TicketTemplateColumn.HEADER.columnName + ", "
                + TicketTemplateColumn.IMAGES.columnName + ", "
                + TicketTemplateColumn.STYLES.columnName + ", "
                + TicketTemplateColumn.PAGES.columnName + " "
                + "FROM ticket_template_old";

        c = db.rawQuery(sql, null);

        while (c.moveToNext()) {
            values.clear();

            // The old template table links to its ticket through the TICKET column, which holds
            // the purchase id.
            String ticket = c.getString(c.getColumnIndex(TicketTemplateColumn.TICKET.columnName));
            values.put(TicketTemplateColumn.PURCHASE_ID.columnName, ticket);

            /* add backend key */
            StringBuilder sql2 = new StringBuilder();
            sql2.append("SELECT ").append(TicketMetaColumn.BACKEND_KEY.columnName).append(" FROM ");
            sql2.append("ticket_meta").append(" WHERE ");
            sql2.append(TicketMetaColumn.PURCHASE_ID.columnName);
            sql2.append(" = ?");

            // The backend key comes from the first ticket_meta row with this purchase id; if the
            // same purchase id exists under several backends, only that first row's key is used.
            Cursor c2 = db.rawQuery(sql2.toString(), new String[]{ ticket });
            c2.moveToFirst();
            String backendKey = c2.getString(c2.getColumnIndex(TicketMetaColumn.BACKEND_KEY.columnName));
            c2.close();

            values.put(TicketTemplateColumn.BACKEND_KEY.columnName, backendKey);

            // Same purchase id, underscore, backend key rule as the ticket and meta ids.
            String ticketTemplateId = ticket + "_" + backendKey;
            values.put(TicketTemplateColumn.TICKET_TEMPLATE_ID.columnName, ticketTemplateId);

            values.put(TicketTemplateColumn.HEADER.columnName,
                    c.getString(c.getColumnIndex(TicketTemplateColumn.HEADER.columnName)));

            values.put(TicketTemplateColumn.STYLES.columnName,
                    c.getString(c.getColumnIndex(TicketTemplateColumn.STYLES.columnName)));

            values.put(TicketTemplateColumn.IMAGES.columnName,
                    c.getString(c.getColumnIndex(TicketTemplateColumn.IMAGES.columnName)));

            values.put(TicketTemplateColumn.PAGES.columnName,
                    c.getString(c.getColumnIndex(TicketTemplateColumn.PAGES.columnName)));

            db.insert("ticket_template", null, values);
        }

        c.close();

        /* delete the old tables */
        sql = "DROP TABLE ticket_template_old";
        // Both old tables are dropped only after all three copies have finished.
        db.execSQL(sql);

        sql = "DROP TABLE ticket_old";
        db.execSQL(sql);
    }

    /**
     * Version 40 step. Clears the last manifest sync and product hash preferences, then empties,
     * drops and recreates product, widgetitem, personal_top_seller and credit with their current
     * schemas. The DROP statements have no IF EXISTS; in the fall-through each table exists by
     * now, since credit came at 23, widgetitem at 26 and personal_top_seller at 34.
     * updateProductIdentifierInFavorites runs right after this in the same case.
     */
    private static void addProductIdentifier(SQLiteDatabase db) {
        String sql;

        PreferenceUtils.remove(sContext.get(), MobileShopPrefKey.LAST_MANIFEST_SYNC);
        PreferenceUtils.remove(sContext.get(), MobileShopPrefKey.PRODUCT_HASH);

        db.delete("product", null, null);

        db.delete("widgetitem", null, null);

        db.delete("personal_top_seller", null, null);

        db.delete("credit", null, null);

        sql = "DROP TABLE product";
        db.execSQL(sql);

        sql = "DROP TABLE widgetitem";
        db.execSQL(sql);

        sql = "DROP TABLE personal_top_seller";
        db.execSQL(sql);

        sql = "DROP TABLE credit";
        db.execSQL(sql);

        DatabaseProvider.createTableProduct(db);
        DatabaseProvider.createTableAppWidgetItem(db);
        DatabaseProvider.createTablePersonalTopSeller(db);
        DatabaseProvider.createTableCredit(db);
    }

}
