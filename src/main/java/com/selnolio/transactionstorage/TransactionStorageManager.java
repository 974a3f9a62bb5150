package com.selnolio.transactionstorage;

import android.database.SQLException;

import com.selnolio.transactiondatamodel.TransactionDataModel;
import com.jalrevik.BlockVariable;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Update;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * Manages the storing and retrieval of Transactions.
 */

public class TransactionStorageManager {

    /**
     * The shared instance is created lazily by getInstance. Other instances can still be made
     * through the public constructor, and each one gets its own thread pool and its own lock.
     */
    private static TransactionStorageManager _instance;
    private ExecutorService storageConcurrentQueue;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static synchronized TransactionStorageManager getInstance() {
        if (_instance == null)
            _instance = new TransactionStorageManager();

        return _instance;
    }

    public TransactionStorageManager() {
        super();

        // Up to two queued tasks can run at once. The synchronized private helpers lock on this
        // instance, so those two threads never run database statements through the same manager at
        // the same time.
        storageConcurrentQueue = Executors.newFixedThreadPool(2);
    }

    /**
     * Adds a new transaction to the storage, or updates the transaction if it is already saved in storage.
     * @param transactionModel THe new or updated transaction.
     */
    public void addTransaction(final TransactionDataModel transactionModel) {
        // The semaphore starts with no permits, so the caller blocks at acquire until the worker
        // releases. This makes each public method synchronous even though the work runs on the
        // pool. An interrupt on the caller does not end the wait.
        final Semaphore sem = new Semaphore(0);

        Runnable task = new Runnable() {
            public void run() {
                // A null or empty reqId never matches a stored row, because the fetch skips the
                // query and returns null for it. Such a model is not stored, since no call could
                // find or remove its row.
                Transaction transaction = searchTransactionItemForID(transactionModel.reqId);
                // A new row is saved holding only reqId. Its dateAdded and other fields are
                // written by the updateRecord call below.
                if (transaction == null && transactionModel.reqId != null && transactionModel.reqId.length() > 0)
                    transaction = insertNewRecord(transactionModel.reqId);

                // insertNewRecord returns its object even when the save fails, so this branch runs
                // for every new id too.
                if (transaction != null) {
                    // This overload stamps dateAdded with the current time. Re-adding an existing
                    // reqId therefore moves that row to the back of the date order used by the
                    // next-by-order methods.
                    updateRecord(transactionModel);
                }

                sem.release();
            }
        };
        storageConcurrentQueue.execute(task);
        sem.acquireUninterruptibly();
    }

    /**
     * Removes from storage the transaction by the passed in transaction ID.
     * @param transactionID The transaction to be removed.
     * @return True if transaction was removed, or false if it was not found or could not be removed.
     */
    public Boolean removeTransaction(final String transactionID) {
        final Semaphore sem = new Semaphore(0);
        // Carries the worker's result back to the caller. The worker stores the value before
        // releasing the semaphore, and the caller reads it only after acquiring. Semaphore release
        // and acquire order that write before the read.
        final BlockVariable blockVar = new BlockVariable();

        Runnable task = new Runnable() {
            public void run() {
                Transaction transaction = searchTransactionItemForID(transactionID);
                if (transaction != null) {
                    // The result is false when the row has no dateAdded or the delete raised an
                    // SQLException.
                    blockVar.retain(deleteTransaction(transaction));
                } else {
                    // Reported as false when no row has this id, including a null or empty id.
                    blockVar.retain(false);
                }

                sem.release();
            }
        };
        storageConcurrentQueue.execute(task);
        sem.acquireUninterruptibly();

        return (Boolean) blockVar.release();
    }

    /**
     * Removes from storage the transaction that is next in order according to the date added.
     * @return True if transaction was removed, or false if it was not found or could not be removed.
     */
    public Boolean removeNextByOrderTransaction() {
        final Semaphore sem = new Semaphore(0);
        final BlockVariable blockVar = new BlockVariable();

        Runnable task = new Runnable() {
            public void run() {
                // Picks the row with the earliest dateAdded. The table is empty, or the query
                // failed, when this is null.
                Transaction transaction = searchNextByOrderTransaction();
                if (transaction != null) {
                    blockVar.retain(deleteTransaction(transaction));
                } else {
                    blockVar.retain(false);
                }

                sem.release();
            }
        };
        storageConcurrentQueue.execute(task);
        sem.acquireUninterruptibly();

        return (Boolean) blockVar.release();
    }

    /**
     * Removes all rows from the database.
     * @return True once the removal has been performed, false if it raised an SQLException.
     */
    public Boolean removeAllTransactions() {
        final Semaphore sem = new Semaphore(0);
        final BlockVariable blockVar = new BlockVariable();

        Runnable task = new Runnable() {
            public void run() {
                blockVar.retain(clearStorage());      //synchronously delete all rows from the DB

                sem.release();
            }
        };
        storageConcurrentQueue.execute(task);
        sem.acquireUninterruptibly();

        return (Boolean) blockVar.release();
    }

    /**
     * Retrieves and returns the Transaction from storage, according to the transactionID passed in.
     * @param transactionID The transactionID of the Transaction to be retrieved.
     * @return The retrieved Transaction or null if there was a problem.
     */
    public Transaction getTransaction(final String transactionID) {
        final Semaphore sem = new Semaphore(0);
        final BlockVariable blockVar = new BlockVariable();

        Runnable task = new Runnable() {
            public void run() {
                Transaction transaction = searchTransactionItemForID(transactionID);
                blockVar.retain(transaction);

                sem.release();
            }
        };
        storageConcurrentQueue.execute(task);
        sem.acquireUninterruptibly();

        // This is null when the id is null, empty or not stored, or when the query failed.
        return (Transaction) blockVar.release();
    }

    /**
     * Updates an existing Transaction model with new data.
     * @param transaction The Transaction that has changed.
     * @return True if the Transactuion has been sucessfully updated.
     */
    public Boolean changeTransaction(final Transaction transaction) {
        final Semaphore sem = new Semaphore(0);
        final BlockVariable blockVar = new BlockVariable();

        Runnable task = new Runnable() {
            public void run() {
                // Only existing rows are changed; an unknown reqId writes nothing and returns
                // false. Unlike addTransaction, this path leaves dateAdded untouched, so the row
                // keeps its place in the order.
                if (searchTransactionItemForID(transaction.reqId) != null) {
                    // Only the non-null fields of the passed transaction are written. A field
                    // cannot be cleared to null through this call.
                    blockVar.retain(updateRecord(transaction));
                }
                else {
                    blockVar.retain(false);
                }

                sem.release();
            }
        };
        storageConcurrentQueue.execute(task);
        sem.acquireUninterruptibly();

        return (Boolean) blockVar.release();
    }

    /**
     * Searches the database storage for the Transaction that is next in order according to the Transaction date added.
     * @return The next Transaction to be executed.
     */
    public Transaction getNextByOrderTransaction() {
        final Semaphore sem = new Semaphore(0);
        final BlockVariable blockVar = new BlockVariable();

        Runnable task = new Runnable() {
            public void run() {
                Transaction transaction = searchNextByOrderTransaction();
                blockVar.retain(transaction);

                sem.release();
            }
        };
        storageConcurrentQueue.execute(task);
        sem.acquireUninterruptibly();

        return (Transaction) blockVar.release();
    }

    /**
     * Retrieves all the current transactions from storage.
     * @return A list of all the current transactions in storage.
     */
    public List<Transaction> getAllTransactions() {
        final Semaphore sem = new Semaphore(0);
        final BlockVariable blockVar = new BlockVariable();

        Runnable task = new Runnable() {
            public void run() {
                List<Transaction> list = fetchTransactionAllItems();
                blockVar.retain(list);

                sem.release();
            }
        };
        storageConcurrentQueue.execute(task);
        sem.acquireUninterruptibly();

        // The list is ordered oldest first by dateAdded. It is null, not empty, if the query
        // raised an SQLException.
        return (List<Transaction>) blockVar.release();
    }

    /**
     * Performs a search operation for one Transaction in the database, querying against the reqId column.
     * @param reqId The transactionID numeric code.
     * @return The found Transaction or null if there was a problem.
     */
    private Transaction searchTransactionItemForID(String reqId) {
        // More than one row can share a reqId, because nothing shown here enforces uniqueness on
        // that column.
        List<Transaction> list = fetchTransactionItemsForID(reqId);
        Transaction transaction = null;

        if (list != null && list.size() > 0) {
            // When several rows match, the last one in the query's result is used. The query sets
            // no ordering.
            transaction = list.get(list.size() - 1);
        }

        return transaction;
    }

    /**
     * Performs query on the database and retrieves the row with the oldest timestamp.
     * @return The Transaction with the oldest timestamp.
     */
    private Transaction searchNextByOrderTransaction() {
        return fetchTransactionItemsWithMinDate();
    }

    /**
     * Performs synchronous search on the database, querying against reqId.
     * @param reqId The id numeric code.
     * @return The found Transactions or null if there was a problem.
     */
    private synchronized List<Transaction> fetchTransactionItemsForID(String reqId) {
        List<Transaction> list = null;

        // A null or empty reqId skips the query and returns null rather than an empty list.
        if (reqId != null && reqId.length() > 0) {
            try {
                list = new Select()
                        .from(Transaction.class)
                        .where(Condition.column("reqId").eq(reqId))
                        .queryList();

            } catch (SQLException e) {
                // The exception is only printed, and callers see the same null as for a skipped
                // query.
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * Fetches transactions from the Storage DB
     * @return All transactions ordered by date added, or null if there was a problem.
     */
    private synchronized List<Transaction> fetchTransactionAllItems() {
        List<Transaction> list = null;
        try {
            // orderBy(true, ...) sorts ascending, so index 0 holds the oldest dateAdded.
            list = new Select()
                    .all()
                    .from(Transaction.class)
                    .orderBy(true, "dateAdded")
                    .queryList();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Null when the query failed; an empty list when the table has no rows.
        return list;
    }

    /**
     * Returns a transaction with the oldest timestamp.
     * @return The older transaction found.
     */
    private synchronized Transaction fetchTransactionItemsWithMinDate() {

        // Reads every row to take only the first, so the cost grows with the table size.
        List<Transaction> list = fetchTransactionAllItems();
        Transaction transaction = null;
        if (list != null && list.size() > 0) {
            transaction = list.get(0);
        }

        return transaction;
    }

    /**
     * Synchronously inserts new row in the DB.
     * @param reqId Contains the ID numeric value of the transaction.
     * @return Will contain the newly created Transaction record.
     */
    private synchronized Transaction insertNewRecord(String reqId) {
        // Only reqId is set before the save. The other columns keep their defaults until
        // updateRecord fills them.
        Transaction transaction = new Transaction();

        try {
            transaction.reqId = reqId;
            transaction.save();       //the DB here is being protected from concurrent access because we are in a synchronous block
        }
        catch (SQLException e) {
            e.printStackTrace();
        }

        // The object is returned whether or not save succeeded.
        return transaction;
    }

    /**
     * Updates existing transaction with values from another transaction.
     * @param transaction Contains changed values to be updated.
     * @return False if reqId is null or a statement raised an SQLException.
     */
    private synchronized boolean updateRecord(Transaction transaction) {
        // We don't update the transaction id/request id (transaction.reqId)
        // We don't update the date_added field (transaction.dateAdded)

        //we are already protected from concurrent access because we are executing this in a synchronous method

        if (transaction.reqId == null)
            return false;

        // Each non-null field is written by its own UPDATE statement, and no transaction wraps
        // them. If one statement raises an SQLException, the fields after it are not written,
        // while the ones already written stay. reqId and dateAdded are never changed here.
        try {
            if (transaction.url != null) {
                // Every statement is keyed by reqId, so it changes all rows sharing that id.
                Update.table(Transaction.class)
                      .set(Condition.column("url")
                      .eq(transaction.url))
                      .where(Condition.column("reqId")
                      .is(transaction.reqId))
                      .query();
            }

            if (transaction.tzOriginal != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("tzOriginal")
                      .eq(transaction.tzOriginal))
                      .where(Condition.column("reqId")
                      .is(transaction.reqId))
                      .query();
            }

            if (transaction.forcePostData != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("forcePostData")
                      .eq(transaction.forcePostData))
                      .where(Condition.column("reqId")
                      .is(transaction.reqId))
                      .query();
            }

            if (transaction.method != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("method")
                      .eq(transaction.method))
                      .where(Condition.column("reqId")
                      .is(transaction.reqId))
                      .query();
            }

            if (transaction.httpMethod != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("httpMethod")
                      .eq(transaction.httpMethod))
                      .where(Condition.column("reqId")
                      .is(transaction.reqId))
                      .query();
            }

            if (transaction.fileToUploadName != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("fileToUploadName")
                      .eq(transaction.fileToUploadName))
                      .where(Condition.column("reqId")
                      .is(transaction.reqId))
                      .query();
            }

            if (transaction.fileToUpload != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("fileToUpload")
                      .eq(transaction.fileToUpload))
                      .where(Condition.column("reqId")
                      .is(transaction.reqId))
                      .query();
            }

            if (transaction.binaryFileName != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("binaryFileName")
                      .eq(transaction.binaryFileName))
                      .where(Condition.column("reqId")
                      .is(transaction.reqId))
                      .query();
            }

            if (transaction.binaryFileData != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("binaryFileData")
                      .eq(transaction.binaryFileData))
                      .where(Condition.column("reqId")
                      .is(transaction.reqId))
                      .query();
            }

            if (transaction.serviceRequestString != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("serviceRequestString")
                      .eq(transaction.serviceRequestString))
                      .where(Condition.column("reqId")
                      .is(transaction.reqId))
                      .query();
            }

            if (transaction.templateJSONKey != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("templateJSONKey")
                      .eq(transaction.templateJSONKey))
                      .where(Condition.column("reqId")
                      .is(transaction.reqId))
                      .query();
            }

            if (transaction.moduleName != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("moduleName")
                      .eq(transaction.moduleName))
                      .where(Condition.column("reqId")
                      .is(transaction.reqId))
                      .query();
            }

            if (transaction.targetVar != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("targetVar")
                      .eq(transaction.targetVar))
                      .where(Condition.column("reqId")
                      .is(transaction.reqId))
                      .query();
            }

            if (transaction.reqStatus != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("reqStatus")
                      .eq(transaction.reqStatus))
                      .where(Condition.column("reqId")
                      .is(transaction.reqId))
                      .query();
            }

            if (transaction.utoken != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("utoken")
                      .eq(transaction.utoken))
                      .where(Condition.column("reqId")
                      .is(transaction.reqId))
                      .query();
            }

            if (transaction.isWrite != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("isWrite")
                      .eq(transaction.isWrite))
                      .where(Condition.column("reqId")
                      .is(transaction.reqId))
                      .query();
            }

            if (transaction.replaceId != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("replaceId")
                      .eq(transaction.replaceId))
                      .where(Condition.column("reqId")
                      .is(transaction.reqId))
                      .query();
            }

            if (transaction.dontRun != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("dontRun")
                      .eq(transaction.dontRun))
                      .where(Condition.column("reqId")
                      .is(transaction.reqId))
                      .query();
            }
        }
        catch (SQLException e) {
            //log the exception
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Updates existing transactions with values from another transaction.
     *
     * @param model The transaction data model that contains the values to be updated
     */
    private synchronized void updateRecord(TransactionDataModel model) {
        // We don't update the transaction id/request id (model.reqId)

        final Date cDate = new Date();       //update dateAdded

        //we are already protected from concurrent access because we are executing this in a synchronous method

        if (model.reqId == null)
            return;

        // The same per-field rule applies as in the Transaction overload. The statements are not
        // wrapped in a transaction, and a failure stops the remaining fields.
        try {
            // dateAdded is written first and always, even when every other field is null. For
            // example, re-adding an id first stored yesterday makes it newer than a row stored an
            // hour ago.
            Update.table(Transaction.class)
                  .set(Condition.column("dateAdded")
                  .eq(cDate))
                  .where(Condition.column("reqId")
                  .is(model.reqId))
                  .query();

            // A null field in the model leaves the stored column as it was.
            if (model.url != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("url")
                      .eq(model.url))
                      .where(Condition.column("reqId")
                      .is(model.reqId))
                      .query();
            }

            if (model.tzOriginal != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("tzOriginal")
                      .eq(model.tzOriginal))
                      .where(Condition.column("reqId")
                      .is(model.reqId))
                      .query();
            }

            if (model.forcePostData != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("forcePostData")
                      .eq(model.forcePostData))
                      .where(Condition.column("reqId")
                      .is(model.reqId))
                      .query();
            }

            if (model.method != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("method")
                      .eq(model.method))
                      .where(Condition.column("reqId")
                      .is(model.reqId))
                      .query();
            }

            if (model.httpMethod != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("httpMethod")
                      .eq(model.httpMethod))
                      .where(Condition.column("reqId")
                      .is(model.reqId))
                      .query();
            }

            if (model.fileToUploadName != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("fileToUploadName")
                      .eq(model.fileToUploadName))
                      .where(Condition.column("reqId")
                      .is(model.reqId))
                      .query();
            }

            if (model.fileToUpload != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("fileToUpload")
                      .eq(model.fileToUpload))
                      .where(Condition.column("reqId")
                      .is(model.reqId))
                      .query();
            }

            if (model.binaryFileName != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("binaryFileName")
                      .eq(model.binaryFileName))
                      .where(Condition.column("reqId")
                      .is(model.reqId))
                      .query();
            }

            if (model.binaryFileData != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("binaryFileData")
                      .eq(model.binaryFileData))
                      .where(Condition.column("reqId")
                      .is(model.reqId))
                      .query();
            }

            if (model.serviceRequestString != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("serviceRequestString")
                      .eq(model.serviceRequestString))
                      .where(Condition.column("reqId")
                      .is(model.reqId))
                      .query();
            }

            if (model.templateJSONKey != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("templateJSONKey")
                      .eq(model.templateJSONKey))
                      .where(Condition.column("reqId")
                      .is(model.reqId))
                      .query();
            }

            if (model.moduleName != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("moduleName")
                      .eq(model.moduleName))
                      .where(Condition.column("reqId")
                      .is(model.reqId))
                      .query();
            }

            if (model.targetVar != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("targetVar")
                      .eq(model.targetVar))
                      .where(Condition.column("reqId")
                      .is(model.reqId))
                      .query();
            }

            if (model.reqStatus != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("reqStatus")
                      .eq(model.reqStatus))
                      .where(Condition.column("reqId")
                      .is(model.reqId))
                      .query();
            }

            if (model.utoken != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("utoken")
                      .eq(model.utoken))
                      .where(Condition.column("reqId")
                      .is(model.reqId))
                      .query();
            }

            if (model.isWrite != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("isWrite")
                      .eq(model.isWrite))
                      .where(Condition.column("reqId")
                      .is(model.reqId))
                      .query();
            }

            if (model.replaceId != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("replaceId")
                      .eq(model.replaceId))
                      .where(Condition.column("reqId")
                      .is(model.reqId))
                      .query();
            }

            if (model.dontRun != null) {
                Update.table(Transaction.class)
                      .set(Condition.column("dontRun")
                      .eq(model.dontRun))
                      .where(Condition.column("reqId")
                      .is(model.reqId))
                      .query();
            }
        }
         catch (SQLException e) {
             //log the exception
             e.printStackTrace();
        }
    }

    /**
     * Deletes the rows in the DB matching the Transaction's reqId, if its dateAdded attribute is set.
     *
     * @param transaction The transaction to be deleted
     * @return true if dateAdded was set and the delete ran, false otherwise
     */
    private synchronized boolean deleteTransaction(Transaction transaction) {

        //we are already protected from concurrent access because we are executing this in a synchronous method

        if (transaction.dateAdded != null) {
            // Only rows that carry a dateAdded are deleted. Rows saved by addTransaction get one
            // from updateRecord.
            try {
                // Removes every row with this reqId, not just the one that was found.
                new Delete()
                    .from(Transaction.class)
                    .where(Condition.column("reqId")
                            .is(transaction.reqId))
                    .query();
            }
            catch (SQLException e) {
                //log the exception
                e.printStackTrace();
                return false;
            }
            return true;
        }

        return false;
    }

    /**
     * Deletes all the rows in the Transaction table of the DB.
     *
     * @return true, or false if the delete raised an SQLException
     */
    private synchronized boolean clearStorage() {

        try {
            // Delete.table removes every row of the Transaction table.
            Delete.table(Transaction.class);
        }
        catch (SQLException e) {
            //log the exception
            e.printStackTrace();
            return false;
        }

        return true;
    }

}
