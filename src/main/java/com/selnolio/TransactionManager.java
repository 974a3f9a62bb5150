/*
 * Keeps a persistent queue of HTTP transactions, held by TransactionStorageManager, and sends them
 * one at a time, oldest first. Additions, update requests and each send attempt run on a
 * single-thread executor; removals, queries and the scheduling of the next attempt after a
 * callback run on a two-thread pool. tryToPerformNextTransaction checks connectivity, an
 * in-progress flag and a pause deadline, then builds a GET, POST, multipart or upload request for
 * the head of the queue and executes it. The completion callbacks either remove the transaction or
 * mark it "Error" and count the failure, then clear the session state and schedule the next
 * attempt. State shared between these threads lives in AtomicReference fields, and the queue time
 * in seconds is persisted under "QueueTime" so it carries over to a new session while transactions
 * remain queued.
 */
package com.selnolio;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.selnolio.httprequests.AsyncRequestGet;
import com.selnolio.httprequests.AsyncRequestMultipart;
import com.selnolio.httprequests.AsyncRequestPost;
import com.selnolio.httprequests.AsyncRequestUpload;
import com.selnolio.logger.Logger;
import com.selnolio.transactiondatamodel.TransactionDataModel;
import com.selnolio.transactionstorage.Transaction;
import com.selnolio.transactionstorage.TransactionStorageManager;
import com.selnolio.utils.AppActivityHelper;
import com.selnolio.utils.TransactionHelper;
import com.selnolio.utils.URLHelper;
import com.jalrevik.StorageManagerSynchAdapter;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Used to manage session transactions queue - timely upload queued transaction requests.
 *
 * Session transactions are maintained through {@link TransactionStorageManager}. If server answered with code '200' - the transaction is considered to be successfully completed and removed from queue.
 *
 */
public class TransactionManager {
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static TransactionManager _instance;

    /**
     * Two worker threads, so removals, queue queries and the hand-off to the next send attempt can
     * overlap each other.
     */
    private ExecutorService transactionConcurrentQueue = Executors.newFixedThreadPool(2);
    /**
     * One worker thread: tasks run strictly in submission order, so stored transactions keep the
     * order they were added in, and send attempts never overlap additions or each other.
     */
    private ExecutorService transactionSerialAddingQueue = Executors.newFixedThreadPool(1);


    /**
     * Paired with sessionTransactionTaskType, which selects the cast used to execute or cancel it;
     * the two are set together and cleared together after each callback.
     */
    private AtomicReference<Object> sessionTransactionTask = new AtomicReference<>(); //current running task for the whole transaction session
    private AtomicReference<RequestType> sessionTransactionTaskType = new AtomicReference<>(); //current running task type
    /**
     * Compared with the head of the queue in requestHandlerOnFinished so a result is applied only
     * to the transaction that was sent; null between requests.
     */
    private AtomicReference<String> currentSessionTransactionID = new AtomicReference<>(); //current running transaction ID
    /**
     * Holds the "subTT" query value of the last sent URL and is not cleared by the callbacks, so
     * buildTransactionLog shows it as the operation of the most recent request.
     */
    private AtomicReference<String> currentSessionTransactionSubTT = new AtomicReference<>(); //current running transaction SubTT value

    /**
     * currentServerResponse is emptied each time a request is prepared, while lastServerResponse
     * keeps the previous body until a new response, a parse failure or certain status codes
     * replace it.
     */
    private AtomicReference<JSONObject> currentServerResponse = new AtomicReference<>();//current server answer
    private AtomicReference<JSONObject> lastServerResponse = new AtomicReference<>();//the last server answer for all transactions in queue
    /**
     * Read and written only through incrementAttemptCounter and resetAttemptCounter; wraps back to
     * zero when a pause is started.
     */
    private AtomicReference<Integer> attemptCounter = new AtomicReference<>();//current transaction transmission attempt count



    /**
     * Set to true just before a request is launched and back to false in both callbacks or when no
     * request could be built.
     */
    private AtomicReference<Boolean> isPreviousTransactionInProgress = new AtomicReference<>(); //tells if we can start next transaction


    /**
     * Epoch milliseconds; zero means no pause is pending.
     */
    private AtomicReference<Long> failedWaitTime = new AtomicReference<>(); //waiting time after several unsuccessful attempts to start new transaction
    /**
     * Epoch milliseconds taken when the request was prepared, so the elapsed time added to
     * queueTime includes request building as well as the network round trip.
     */
    private AtomicReference<Long> requestStartTime = new AtomicReference<>(); //start time of current running transaction
    /**
     * Whole seconds, saved as a decimal string under the "QueueTime" key after every change.
     */
    private AtomicReference<Long> queueTime = new AtomicReference<>(); //statistical offline queue time

    /**
     * Once the counter holds this value, the next failure starts a pause instead of incrementing.
     */
    private static final int FAILED_ATTEMPT_COUNT = 5;
    /**
     * Pause length in milliseconds added to the current time.
     */
    private static final int FAILED_WAIT_TIME_PERIOD = 5000;

    /** Enumeration that defines type of current running task */
    public enum RequestType {
        GET,
        POST,
        MULTIPART,
        UPLOAD
    }


    /** Initializes the state and restores the queue time from storage */
    public TransactionManager() {

        // Defaults are set first because setupQueueTime may overwrite queueTime from storage.
        attemptCounter.set(0);
        isPreviousTransactionInProgress.set(false);

        Long defVal = 0L;
        failedWaitTime.set(defVal);
        requestStartTime.set(defVal);
        queueTime.set(defVal);

        // Reads storage and the transaction store, so constructing the manager has those side
        // effects.
        setupQueueTime();
        // Starts both responses as empty JSON objects so the getters pass objects, not null, to
        // TransactionHelper.
        resetCurrentServerResponse();
        resetLastServerResponse();
        resetAttemptCounter();
    }


    /**
     * Returns the same instance on every call after the first.
     */
    public static TransactionManager getInstance() {
        if (_instance == null) {
            _instance = new TransactionManager();
        }

        return _instance;
    }


    /**
     * Used to add data dictionary as a new transaction in queue
     *
     * @param transactionDict JSON object with transaction's configuration info
     * @param completionHandler callback that notifies about task completion
     */
    public void addTransaction(final JSONObject transactionDict, final ISimpleHandler completionHandler) {
        // Runs on the serial queue, so the emptiness check and the insertion below happen without
        // another addition slipping in between.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                TransactionDataModel transactionData = new TransactionDataModel();
                transactionData.parseValuesForKeysWithDictionary(transactionDict);


                // Checked before adding: when the queue is empty this transaction will be its
                // head, so the accumulated queue time starts again at zero.
                Transaction firstOrderTransaction = TransactionStorageManager.getInstance().getNextByOrderTransaction();
                if (firstOrderTransaction == null) { //then this transaction will be the first in queue if adding succeeded
                    resetQueueTime(); //new queue
                }

                TransactionStorageManager.getInstance().addTransaction(transactionData);

                // The per-module or global counter raised here is lowered again in
                // requestHandlerOnFinished when the transaction succeeds.
                if (transactionData.moduleName != null) {
                    SharedTransactionNumber.incrementForModuleName(transactionData.moduleName);
                } else {
                    SharedTransactionNumber.incrementGlobal();
                }

                // Called on the executor thread after storage has been updated, not on the
                // caller's thread.
                if (completionHandler != null) {
                    completionHandler.execute();
                }
            }
        };
        transactionSerialAddingQueue.execute(task);
    }

    /**
     * If transaction with given ID exists  removes the transaction from queue
     *
     * @param transactionID transaction ID
     * @param completionHandler callback that notifies about task completion
     */
    public void removeTransaction(final String transactionID, final ISimpleHandler completionHandler) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Runs on the two-thread pool, so it may overlap queue queries or the scheduling
                // of a send attempt.
                TransactionStorageManager.getInstance().removeTransaction(transactionID);
                if (completionHandler != null) {
                    completionHandler.execute();
                }
            }
        };
        transactionConcurrentQueue.execute(task);
    }

    // ***** TRANSACTION STATE METHODS *****

    /**
     * Tells if transaction queue is not empty
     *
     * @param completionHandler callback that gets a boolean value
     */
    public void hasCallsInstantWithCompletionHandler(final IOneParamHandler completionHandler) {
        // Only reports whether the queue has a head; it does not start sending.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Transaction firstOrderTransaction = TransactionStorageManager.getInstance().getNextByOrderTransaction();
                // True when at least one transaction is stored.
                Boolean hasCallsVal = firstOrderTransaction != null;
                if (completionHandler != null) {
                    completionHandler.execute(hasCallsVal);
                }
            }
        };
        transactionConcurrentQueue.execute(task);
    }

    /**
     * Tells if transaction queue is not empty and tries to perform the next transaction
     *
     * @param completionHandler callback that gets a boolean value
     */
    public void hasCallsWithCompletionHandler(final IOneParamHandler completionHandler) {
        // Same check as hasCallsInstantWithCompletionHandler, but also requests a send attempt.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Transaction firstOrderTransaction = TransactionStorageManager.getInstance().getNextByOrderTransaction();
                Boolean hasCallsVal = firstOrderTransaction != null;
                // Only enqueues the attempt on the serial queue, so the handler can run before any
                // request starts; the boolean reflects the queue before the attempt.
                tryToPerformNextTransaction();
                if (completionHandler != null) {
                    completionHandler.execute(hasCallsVal);
                }
            }
        };
        transactionConcurrentQueue.execute(task);
    }


    // ***** GETTERS *****

    /**
     *  Packs transactions queue to string
     *
     * @param completionHandler callback that gets serialized offline calls queue
     */
    public void getQueueWithCompletionHandler(final IOneParamHandler completionHandler) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Combines all stored transactions with currentServerResponse, which is an empty
                // object from the moment a request is prepared until its response arrives.
                String result = TransactionHelper.buildTransactionsQueueStringFromArray(TransactionStorageManager.getInstance().getAllTransactions(), currentServerResponse.get());
                if (completionHandler != null) {
                    completionHandler.execute(result);
                }
            }
        };
        transactionConcurrentQueue.execute(task);
    }

    /** Packs transactions queue to array
     *
     * @param completionHandler callback that gets serialized offline calls list
     */
    public void getCallsWithCompletionHandler(final IOneParamHandler completionHandler) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Uses lastServerResponse, which outlives the request that produced it, together
                // with the queue time in seconds.
                JSONArray result = TransactionHelper.buildTransactionsCallsArrayFromArray(TransactionStorageManager.getInstance().getAllTransactions(), lastServerResponse.get(), queueTime.get());
                if (completionHandler != null) {
                    completionHandler.execute(result);
                }
            }
        };
        transactionConcurrentQueue.execute(task);
    }

    /** Runs all the update requests stored under the "updateRequests" key */
    public void runUpdateRequests() {
        // Reads a JSON array from the "updateRequests" key; each object item that has both url and
        // targetVar triggers a GET whose body is stored under targetVar. These requests bypass the
        // transaction queue and its retry logic.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String jsonString = StorageManagerSynchAdapter.getStringValueForKey("updateRequests");

                JSONArray jsonArray = null;
                try {
                    jsonArray = new JSONArray(jsonString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonString.length() > 0) {
                    // Non-object items are logged and skipped; object items missing url or
                    // targetVar are skipped without a log entry.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            Object item = jsonArray.get(i);
                            if (item instanceof JSONObject) {

                                TransactionDataModel newTransactionData = new TransactionDataModel();
                                newTransactionData.parseValuesForKeysWithDictionary((JSONObject) item);
                                if (newTransactionData.url != null && newTransactionData.targetVar != null) {
                                    // Copied into a final local so the response callback can use
                                    // it after this loop has moved on.
                                    final String targetVar = newTransactionData.targetVar;

                                    ITwoParamsHandler<Integer,String> completionHandler = new ITwoParamsHandler<Integer,String>() {
                                        @Override
                                        public void execute(Integer statusCode, String responseString) {

                                            // Only a 200 with a non-empty body overwrites the
                                            // stored value; any other outcome leaves the previous
                                            // value in place.
                                            if (statusCode == 200 && responseString != null && responseString.length() > 0) {
                                                StorageManagerSynchAdapter.setStringValueForKey(responseString, targetVar);
                                            }
                                        }
                                    };
                                    // Fire-and-forget request: the task is not kept in
                                    // sessionTransactionTask, so it is neither cancelled nor
                                    // counted.
                                    new AsyncRequestGet(newTransactionData.url, completionHandler, null, null, null).execute();
                                }

                            } else {
                                Log.e("TransactionManager::", "runUpdateRequests => can't parse array's item = " + item);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        // Uses the serial queue, so it runs after any additions or send attempts submitted before
        // it.
        transactionSerialAddingQueue.execute(task);
    }







    // ***** TIME METHODS *****
    /** Reads value for queue time from storage */
    private void setupQueueTime() {
        // A missing or empty stored value restarts the count. A stored value is reused only while
        // transactions remain: for example "42" with a pending transaction gives queueTime 42,
        // while "42" with an empty queue resets it and writes "0" back.
        String queueTimeStringFromUD = StorageManagerSynchAdapter.getStringValueForKey("QueueTime");
        if (queueTimeStringFromUD == null) {
            resetQueueTime();
        } else if (queueTimeStringFromUD.equalsIgnoreCase("")) {
            resetQueueTime();
        } else {
            Transaction firstOrderTransaction = TransactionStorageManager.getInstance().getNextByOrderTransaction();
            if (firstOrderTransaction != null) {
                queueTime.set(Long.parseLong(queueTimeStringFromUD)); //continue using old time value for queue (old session)
            } else {
                resetQueueTime();
            }
        }
        Log.i("TransactionManager::", " *** Queue time = [" + queueTime.get() + "] sec ***");
    }

    /** Resets queue time value */
    private void resetQueueTime() {
        // Also writes "0" to storage so a restart does not restore a stale value.
        queueTime.set(0L);
        StorageManagerSynchAdapter.setStringValueForKey("0",  "QueueTime");
    }

    /** Resets transaction's start time */
    private void resetRequestStartTime() {
        // Taken in prepareNextTransactionRequest, before the task is built and executed.
        requestStartTime.set(System.currentTimeMillis());//init for later calculations

    }

    // ***** SERVER RESPONSE METHODS *****

    /** Resets current server response value */
    private void resetCurrentServerResponse() {
        // A fresh empty object rather than null, so callers can serialize it directly.
        currentServerResponse.set(new JSONObject());
    }

    /** Resets last server response value */
    private void resetLastServerResponse() {
        lastServerResponse.set(new JSONObject());
    }

    // ***** ATTEMPTS METHODS *****

    /** Resets unsuccessful attempts counter value */
    private void resetAttemptCounter() {
        attemptCounter.set(0);
    }

    /** Increases unsuccessful attempts counter value */
    private void incrementAttemptCounter() {
        // Example: values 0 to 4 become 1 to 5; when the counter already holds 5, the next call
        // resets it to 0, sets a deadline five seconds ahead and runs the update requests, so
        // every sixth counted failure starts a pause.
        if (attemptCounter.get() < FAILED_ATTEMPT_COUNT) {
            attemptCounter.set(attemptCounter.get() + 1);
            Log.i("TransactionManager::", " AttemptCounter++ = [" + attemptCounter.get() + "]");
        } else {
            attemptCounter.set(0);//pause reached, reset count
            Log.i("TransactionManager::", " AttemptCounter reset = [" + attemptCounter.get() + "]");


            // Compared against System.currentTimeMillis() in tryToPerformNextTransaction.
            Long delayTime = System.currentTimeMillis() + FAILED_WAIT_TIME_PERIOD;
            failedWaitTime.set(delayTime);

            Log.i("TransactionManager::", " Wait and runUpdateRequests");
            // Only enqueues the update requests on the serial queue; it does not wait for them.
            runUpdateRequests();
        }
    }

    /** Resets unsuccessful attempts wait time value */
    private void resetFailedWaitTime() {
        // Zero makes tryToPerformNextTransaction skip the pause check entirely.
        failedWaitTime.set(0L);
    }



    /** Core method that tries to perform next transaction in pending calls queue.
     * <p>
     * If any transaction is running at this moment, then will wait for this transaction to complete, and then retries.
     */
    private void tryToPerformNextTransaction() {
        // Runs on the serial queue, so at most one attempt decides and launches a request at a
        // time; the callbacks, which run elsewhere, reach this method again through the concurrent
        // pool.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                ConnectivityManager connectivityManager = (ConnectivityManager) AppActivityHelper.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // isConnectedOrConnecting also counts a network that is still connecting as
                // available.
                Boolean isInternetAvailable = networkInfo != null && networkInfo.isConnectedOrConnecting();

                // When busy or offline the attempt is only logged and dropped; within this class a
                // new attempt comes from hasCallsWithCompletionHandler or from a request callback.
                if (!isPreviousTransactionInProgress.get() && isInternetAvailable) {
                    // The deadline is not cleared when it passes; it stays nonzero until a success
                    // or an empty queue resets it, but the comparison below then no longer pauses.
                    if (failedWaitTime.get() != 0) {

                        Long nowTime = System.currentTimeMillis();

                        // Example: a deadline 3000 ms ahead logs 3.0 sec remaining and retries in
                        // one second, repeating until the deadline is in the past, then falls
                        // through to send.
                        if (failedWaitTime.get() > nowTime) {
                            double remains = ((float) (failedWaitTime.get() - nowTime)) / 1000.0;
                            Log.i("TransactionManager::", "tryToPerformNextTransaction => pausing, time remaining = [" + remains + "] sec");
                            // Posting the delay to the main looper keeps the executor thread free;
                            // the delayed runnable only enqueues a fresh attempt.
                            new Handler(Looper.getMainLooper())
                            .postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tryToPerformNextTransaction();
                                }
                            }, 1000);
                            return;
                        }
                    }

                    Transaction firstOrderTransaction = TransactionStorageManager.getInstance().getNextByOrderTransaction();
                    if (firstOrderTransaction != null) {
                        // Marked busy before the request is built so no later attempt starts a
                        // second request while this one is pending.
                        isPreviousTransactionInProgress.set(true);

                        //cancel the previous session's transaction
                        if (sessionTransactionTask.get() != null && sessionTransactionTaskType.get() != null) {
                            RequestType taskType = sessionTransactionTaskType.get();
                            switch (taskType) {
                                case GET:
                                    ((AsyncRequestGet)sessionTransactionTask.get()).cancel(true);
                                    break;
                                case POST:
                                    ((AsyncRequestPost)sessionTransactionTask.get()).cancel(true);
                                    break;
                                case MULTIPART:
                                    ((AsyncRequestMultipart)sessionTransactionTask.get()).cancel(true);
                                    break;
                                case UPLOAD:
                                    ((AsyncRequestUpload)sessionTransactionTask.get()).cancel(true);
                                    break;
                                default:
                                    break;
                            }
                            sessionTransactionTask.set(null);
                            sessionTransactionTaskType.set(null);
                        }

                        // Receives the HTTP status code and body and routes them to
                        // requestHandlerOnFinished.
                        ITwoParamsHandler<Integer,String> successHandler = new ITwoParamsHandler<Integer,String>() {
                            @Override
                            public void execute(Integer statusCode, String responseString) {
                                requestHandlerOnFinished(statusCode, responseString);
                            }
                        };

                        // Receives only a response string and routes it to requestHandlerOnFailed,
                        // which counts a failed attempt.
                        IOneParamHandler failureHandler = new IOneParamHandler<String>() {
                            @Override
                            public void execute(String responseString) {
                                requestHandlerOnFailed(responseString);
                            }
                        };

                        RequestType taskType = null;
                        Object task = null;
                        // The returned object holds "task" and "type"; if building failed, get
                        // throws below and task or taskType stays null.
                        JSONObject taskInfo = prepareNextTransactionRequest(firstOrderTransaction, successHandler, failureHandler);
                        try {
                            taskType = (RequestType)taskInfo.get("type");
                            task = taskInfo.get("task");
                            sessionTransactionTask.set(task);
                            sessionTransactionTaskType.set(taskType);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Without both a task and a type nothing is launched: the busy flag is
                        // cleared so later attempts are not blocked, and the transaction stays at
                        // the head of the queue.
                        if (task != null && taskType != null) {
                            // Recorded before execution so the callback can confirm the head of
                            // the queue is still this transaction.
                            currentSessionTransactionID.set(firstOrderTransaction.reqId);

                            // For example a URL ending in "?subTT=abc" records "abc"; when no
                            // parameters are parsed the previous value is kept.
                            Map<String, String> params = URLHelper.buildQueryParamsDictionary(firstOrderTransaction.url);
                            if (params != null) {
                                currentSessionTransactionSubTT.set(params.get("subTT"));
                            }


                            Log.i("TransactionManager::", " ~~~ Session's task started ~~~");
                            // execute starts the request asynchronously; the result arrives later
                            // through successHandler or failureHandler.
                            switch (taskType) {
                                case GET:
                                    ((AsyncRequestGet)task).execute();
                                    break;
                                case POST:
                                    ((AsyncRequestPost)task).execute();
                                    break;
                                case MULTIPART:
                                    ((AsyncRequestMultipart)task).execute();
                                    break;
                                case UPLOAD:
                                    ((AsyncRequestUpload)task).execute();
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            isPreviousTransactionInProgress.set(false);
                            Log.e("TransactionManager::", "performNextTransaction => can't perform next transaction");
                        }
                    } else {
                        Log.i("TransactionManager::", "performNextTransaction => all transactions are completed");
                    }
                } else {
                    Log.i("TransactionManager::", "tryToPerformNextTransaction => busy");
                }
            }
        };
        transactionSerialAddingQueue.execute(task);
    }

    /** Prepares next transaction's request of GET/POST/Multipart/Upload type for server
     * @param transaction transaction's data
     * @param successHandler callback that is executed on the task completion
     * @param failureHandler callback that is executed on the failed task completion
     * @return JSONObject that contains task type info and the task itself
     */
    private JSONObject prepareNextTransactionRequest(Transaction transaction, ITwoParamsHandler successHandler, IOneParamHandler failureHandler)  {
        // Chooses the request kind: a fileToUploadName gives UPLOAD; an httpMethod of "POST" in
        // any case gives MULTIPART when binaryFileData is present and POST otherwise; any other
        // method, or no method, gives GET. For example httpMethod "post" without binary data gives
        // POST. The start time is reset even when the transaction is null.
        resetRequestStartTime();

        JSONObject result = new JSONObject();
        if (transaction != null) {

            if (transaction.fileToUploadName != null) {
                try {
                    // Each builder also receives the current queue time in seconds.
                    result.put("task", TransactionRequest.requestUploadWithTransaction(transaction, queueTime.get(), successHandler, failureHandler));
                    result.put("type", RequestType.UPLOAD);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (transaction.httpMethod != null) {

                if (transaction.httpMethod.equalsIgnoreCase("POST")) {
                    if (transaction.binaryFileData != null) {
                        try {
                            result.put("task", TransactionRequest.requestMultipartWithTransaction(transaction, queueTime.get(), successHandler, failureHandler));
                            result.put("type", RequestType.MULTIPART);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            result.put("task", TransactionRequest.requestPostWithTransaction(transaction, queueTime.get(), successHandler, failureHandler));
                            result.put("type", RequestType.POST);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        result.put("task", TransactionRequest.requestGetWithTransaction(transaction, queueTime.get(), successHandler, failureHandler));
                        result.put("type", RequestType.GET);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    result.put("task", TransactionRequest.requestGetWithTransaction(transaction, queueTime.get(), successHandler, failureHandler));
                    result.put("type", RequestType.GET);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            // Cleared only after a request was built, so queue snapshots show no server response
            // while this request is pending.
            resetCurrentServerResponse();
        }
        // Empty when the transaction is null or a put failed; the caller then finds no "task" or
        // "type".
        return result;

    }

    // ***** LOGGING *****


    /**
     * Build a log string for an AsyncRequest that has just completed
     *
     * @param url request's url
     * @param responseCode server's response code
     * @param transactionID user-defined transaction ID
     * @return string with transaction's background request info
     */
    public String buildTransactionLog(String url, Integer responseCode, String transactionID) {
        Date currentDate = new Date();
        // The Z pattern letters print the numeric time-zone offset, such as +0200, formatted in
        // the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZZZZZ");
        String dateString = formatter.format(currentDate);

        URL URLObject = null;
        // A null ID is shown as "-".
        if (transactionID == null) {
            transactionID = "-";
        }
        if (url != null) {
            try {
                URLObject = new URL(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        // Server shows only the host of the URL; Operation shows the subTT value of the most
        // recently sent transaction, or "-" when none was found.
        String logResult = "\b\b" +
                ("Date = " + dateString + "\n") +
                ("Transaction ID = " + transactionID + "\n") +
                ("Server = " + (url == null ? "-" : URLObject.getHost()) + "\n") +
                ("Operation = " + (currentSessionTransactionSubTT.get() != null ? currentSessionTransactionSubTT.get() : "-") + "\n") +
                ("Response = " + responseCode.toString() + "\n") +
                ("Network = " + checkNetworkStatus(AppActivityHelper.getAppContext()) + "\n\n ");

        return logResult;
    }



    /**
     * Wi-Fi is reported in preference to cellular, and "available" is checked rather than
     * connected, so a device with both networks available reports "WiFi".
     */
    public static String checkNetworkStatus(Context context) {
        String result = "Offline";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wiFiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if(wiFiNetwork.isAvailable()){
            result = "WiFi";
        }else if (mobileNetwork.isAvailable()){
            result = "Cellular";
        }

        return result;
    }




    /** Used as a callback method that gets called in an AsyncRequest
     * If the method with given response code was executed successfully,<br />we replace with new value the received response,<br />track the elapsed time and remove the request from pending calls queue
     *
     * @param statusCode server code
     * @param responseString server response
     */
    private void requestHandlerOnFinished(Integer statusCode, String responseString) {
        // Success starts as exactly status 200; upload transactions are checked further below.
        Boolean isSuccess = statusCode == 200;
        // Saved for every status, so the logs and queue snapshots show the body even for error
        // responses.
        saveServerResponseFromString(responseString);

        // toString(1) indents the JSON by one space per level; if that fails the compact form is
        // logged instead.
        try {
            if (isSuccess) {
                Log.i("TransactionManager::", " ~~~ Session's task finished with status code = [" + statusCode + "] ~~~");
                Log.i("TransactionManager::", " ~~~ Session's task finished with response = " + currentServerResponse.get().toString(1) + " ~~~");
            } else {
                Log.e("TransactionManager::", " ~~~ Session's task failed with status code = [" + statusCode + "] ~~~");
                Log.e("TransactionManager::", " ~~~ Session's task failed with response = " + currentServerResponse.get().toString(1) + " ~~~");
            }
        } catch (JSONException e) {
            Log.e("TransactionManager::", " ~~~ Session's task failed with status code = [" + statusCode + "] ~~~");
            Log.e("TransactionManager::", " ~~~ Session's task failed with response = " + currentServerResponse.get().toString() + " ~~~");
            e.printStackTrace();
        }

        // The result is applied only when the head of the queue still has the sent ID, compared
        // case-insensitively; otherwise storage is left untouched but the session state is still
        // cleared.
        Transaction firstOrderTransaction = TransactionStorageManager.getInstance().getNextByOrderTransaction();

        if (firstOrderTransaction != null) {
            if (firstOrderTransaction.reqId.equalsIgnoreCase(currentSessionTransactionID.get())) {

                // For transactions with an upload file, a 200 is not enough: the response's
                // "success" field must be true, and a missing or non-boolean field counts as
                // failure.
                Boolean checkSuccessState = TransactionHelper.getTransactionUploadFile(firstOrderTransaction) != null;
                if (checkSuccessState && isSuccess) {
                    try {
                        isSuccess = currentServerResponse.get().getBoolean("success");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        isSuccess = false;
                    }
                }

                // Statuses up to 400 other than 200 clear lastServerResponse, while higher ones
                // keep the parsed body: for example 302 or 400 clears it and 404 or 500 keeps it.
                if (statusCode <= 400) {
                    if (statusCode != 200) {
                        resetLastServerResponse();
                    }
                }

                if (isSuccess) {
                    // A template stored under the transaction's key is cleared once the
                    // transaction succeeds.
                    if (firstOrderTransaction.templateJSONKey != null && StorageManagerSynchAdapter.getStringValueForKey(firstOrderTransaction.templateJSONKey).length() > 0) {
                        StorageManagerSynchAdapter.setStringValueForKey("", firstOrderTransaction.templateJSONKey);
                    }

                    // Adds whole elapsed seconds with truncating division: a start at 10000 ms and
                    // a finish at 13500 ms adds 3500 / 1000 = 3. Transactions without tzOriginal
                    // reset the queue time instead.
                    if (firstOrderTransaction.tzOriginal != null) {
                        Long latestTime = System.currentTimeMillis();

                        Long result = (latestTime - requestStartTime.get()) / 1000;
                        queueTime.set(queueTime.get() + result);
                        StorageManagerSynchAdapter.setStringValueForKey(queueTime.get().toString(), "QueueTime");
                        Log.i("TransactionManager::", " *** Queue time = [" + queueTime + "] sec ***");

                    } else {
                        resetQueueTime();
                    }

                    // Balances the increment made when the transaction was added.
                    if (firstOrderTransaction.moduleName != null) {
                        SharedTransactionNumber.decrementForModuleName(firstOrderTransaction.moduleName);
                    } else {
                        SharedTransactionNumber.decrementGlobal();
                    }
                    // Success ends any pending pause.
                    resetFailedWaitTime();

                    String requestID = currentSessionTransactionID.get();
                    String url = firstOrderTransaction.url;

                    // Removal and the log entry happen only with a non-empty ID; the log is
                    // written after the transaction has left the queue.
                    if (requestID != null && requestID.length() > 0) {
                        TransactionStorageManager.getInstance().removeTransaction(requestID);

                        Logger.getInstance().logString(buildTransactionLog(url, statusCode, requestID));
                    }



                } else {
                    // The failed transaction stays at the head of the queue, marked "Error", so
                    // the next attempt retries it.
                    firstOrderTransaction.reqStatus = "Error";
                    TransactionStorageManager.getInstance().changeTransaction(firstOrderTransaction);
                    incrementAttemptCounter();

                }
            }
        } else {
            // An empty queue resets both the queue time and the pause.
            resetQueueTime();
            resetFailedWaitTime();
        }

        // Cleared so the next attempt finds the manager idle and has no task to cancel.
        sessionTransactionTask.set(null);
        sessionTransactionTaskType.set(null);
        currentSessionTransactionID.set(null);
        isPreviousTransactionInProgress.set(false);


        // The next attempt is handed to the concurrent pool, which only enqueues it onto the
        // serial queue.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                tryToPerformNextTransaction();
            }
        };

        transactionConcurrentQueue.execute(task);
    }

    /** Used as a callback method that gets called in an AsyncRequest
     * If the method with given response code failed,<br />we log the unsuccessful attempt
     * @param responseString server response
     */
    private void requestHandlerOnFailed(String responseString) {
        // Unlike requestHandlerOnFinished, this neither checks the head of the queue nor marks the
        // transaction "Error"; it only stores the body and counts the failed attempt.
        saveServerResponseFromString(responseString);

        try {
            Log.e("TransactionManager::", " ~~~ Session's task failed with response = [" + currentServerResponse.get().toString(1) + "] ~~~");
        } catch (JSONException e) {
            Log.e("TransactionManager::", " ~~~ Session's task failed with response = [" + currentServerResponse.get().toString() + "] ~~~");
        }
        // May start a pause and the update requests when the counter has reached its limit.
        incrementAttemptCounter();

        sessionTransactionTask.set(null);
        sessionTransactionTaskType.set(null);
        currentSessionTransactionID.set(null);
        isPreviousTransactionInProgress.set(false);


        Runnable task = new Runnable() {
            @Override
            public void run() {
                tryToPerformNextTransaction();
            }
        };

        transactionConcurrentQueue.execute(task);
    }

    /** Parses string and maps received data to {@link TransactionManager#currentServerResponse} and {@link TransactionManager#lastServerResponse} JSONObjects
     * @param responseString received server response
     */
    private void saveServerResponseFromString(String responseString) {
        // Both fields receive the same parsed object; a null body or one that is not a JSON
        // object, such as an HTML error page, resets both to empty objects.
        if (responseString != null) {
            try {
                JSONObject responseDict = new JSONObject(responseString);
                currentServerResponse.set(responseDict);
                lastServerResponse.set(responseDict);
            } catch (JSONException e) {
                resetCurrentServerResponse();
                resetLastServerResponse();
            }
        } else {
            resetCurrentServerResponse();
            resetLastServerResponse();

        }
    }

}
