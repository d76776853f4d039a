/*
 * Buffers messages in memory and sends them in batches through a wrapped IMessageSender, with an
 * IMessageStore holding them in between. send only queues a message; the first accepted message
 * starts two threads, one that moves queued messages into the store and one that polls the store.
 * The poller sends a batch when the store holds batchSize messages, or sends whatever is stored
 * once sendDurationSeconds have passed since the last batch, and then removes that batch's ids
 * from the store. The sender and the store must both be set before the first non-empty send.
 */
package com.fenredor.data.client.message.sender;

import android.text.TextUtils;

import com.fenredor.data.client.message.IBatchMessageBuilder;
import com.fenredor.data.client.message.IMessageSender;
import com.fenredor.data.client.message.IMessageStore;
import com.fenredor.data.client.message.builder.DefaultBatchMessageBuilder;
import com.fenredor.data.client.utils.Logger;
import com.fenredor.data.client.utils.Util;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 批量消息发送
 * 
 */
public class BatchMessageSender implements IMessageSender {
	private static final Logger log = new Logger(BatchMessageSender.class.getName());
	private static final String QUEUE_2_TABLE = "queue_to_table_thread";
	private static final String SEND_FROM_TABLE = "send_from_table_thread";
	private static final int DEFAULT_BATCH_SIZE = 50;
	private static final int DEFAULT_SEND_DURATION_SECONDS = 10;
	private static final int DEFAULT_SLEEP_DURATION_MILLIS = 200;

	/** 保存待发消息的阻塞队列，其中的消息会被转存到数据库等待发送 */
	private LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<String>();
	/** 最后一次发送消息的时间 */
	private long lastTime = System.currentTimeMillis();
	/** 线程是否启动，保证只启动一次 */
	private boolean isStarted = false;
	private IMessageSender messageSender = null;
	private IMessageStore messageStore = null;
	private IBatchMessageBuilder batchMessageBuilder = new DefaultBatchMessageBuilder();
	private int batchSize = DEFAULT_BATCH_SIZE;
	private int sendDurationSeconds = DEFAULT_SEND_DURATION_SECONDS;
	private int sleepDurationMillis = DEFAULT_SLEEP_DURATION_MILLIS;

	public BatchMessageSender(IMessageSender messageSender, IMessageStore messageStore) {
		this.messageSender = messageSender;
		this.messageStore = messageStore;
	}

	/**
	 * 向队列中添加待发消息
	 * 
	 */
	@Override
	public void send(String message) {
		// Null or empty text is dropped before the null checks, so it never throws and never
		// starts the threads.
		if (TextUtils.isEmpty(message)) {
			return;
		}
		if (null == messageSender) {
			throw new RuntimeException("messageSender in BatchMessageSender is null.");
		}
		if (null == messageStore) {
			throw new RuntimeException("messageStore in BatchMessageSender is null.");
		}

		// The threads start before the first offer. The queue's default capacity is
		// Integer.MAX_VALUE, so offer does not block.
		lazyStartRunner();
		queue.offer(message);
	}

	/**
	 * 启动两个线程一个从队列向数据库存储消息，一个从数据库读取消息并发送
	 * 
	 */
	private synchronized void lazyStartRunner() {
		if (isStarted) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					queue2Table();
				} catch (Throwable e) {
					log.e("BatchMessageSender.readThread.run()", e);
				}
			}
		}, QUEUE_2_TABLE).start();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					sendFromTable();
				} catch (Throwable e) {
					log.e("BatchMessageSender.writeThread.run()", e);
				}
			}
		}, SEND_FROM_TABLE).start();
		isStarted = true;
	}

	/**
	 * 从消息队列中取出消息存储到数据库
	 * 
	 */
	private void queue2Table() {
		String message = null;
		while (true) {
			try {
				// Blocks until a message arrives. An interrupt becomes a RuntimeException, which
				// ends this thread.
				message = queue.take();
			} catch (InterruptedException e) {
				log.e("BatchMessageSender.queue2Table()", e);
				throw new RuntimeException(e);
			}
			if (!TextUtils.isEmpty(message)) {
				try {
					messageStore.add(message);
				} catch (Exception e) {
					// Only this message is lost; the thread goes on storing the next ones.
					log.e("BatchMessageSender.queue2Table()", e);
				}
			}
		}
	}

	/**
	 * 从数据库存读取消息后分批发送
	 * 
	 */
	private void sendFromTable() {
		while (true) {
			try {
				// 消息数量达到batchSize时发送
				long count = messageStore.getTotal();
				// With the defaults of 50 messages, 10 s and 200 ms and 120 stored messages, two
				// passes 200 ms apart each send 50, and the last 20 wait until 10 s after the
				// second send.
				if (count >= getBatchSize()) {
					Map<String, String> map = messageStore.getByCount(getBatchSize());
					batchSend(map);
				}
				// 消息未达到batchSize，但是等待时间已经超过sendDurationSeconds
				else if (count > 0
						&& Math.abs(System.currentTimeMillis() - lastTime) >= getSendDurationSeconds() * 1000) {
					Map<String, String> map = messageStore.getByCount(getBatchSize());
					batchSend(map);
				}
			} catch (Exception e) {
				log.e("BatchMessageSender.sendFromTable()", e);
			} finally {
				// Sleeps after every pass, including passes that sent or threw, so the poller runs
				// at most once per sleepDurationMillis.
				Util.threadSleep(getSleepDurationMillis());
			}
		}
	}

	/**
	 * 发送
	 * 
	 * @param map
	 *            消息ID 、消息构成的MAP
	 */
	private void batchSend(Map<String, String> map) {
		// An empty fetch returns before the try block, so lastTime is left as it was.
		if (null == map || map.size() == 0) {
			return;
		}
		try {
			String msg = this.buildBatchMsg(map.values());
			messageSender.send(msg);
		} catch (Exception e) {
			log.e("BatchMessageSender.batchSend()", e);
		} finally {
			// Runs even when building or sending throws, so the fetched ids leave the store either
			// way and that batch is not sent again.
			messageStore.remove(map.keySet());
			lastTime = System.currentTimeMillis();
		}
	}

	private String buildBatchMsg(Collection<String> messageCollection) {
		if (null == messageCollection || messageCollection.size() == 0) {
			return null;
		}
		if (null == batchMessageBuilder) {
			throw new RuntimeException("batchMessageBuilder in BatchMessageSender is null.");
		}
		return batchMessageBuilder.buildBatchMessage(messageCollection);
	}

	public IBatchMessageBuilder getBatchMessageBuilder() {
		return batchMessageBuilder;
	}

	/**
	 * Stores the three values as given, without the default substitution that the single setters
	 * apply to values of zero or below.
	 */
	public void setBatchMessageBuilder(IBatchMessageBuilder batchMessageBuilder, int batchSize, int sendDurationSeconds) {
		this.batchMessageBuilder = batchMessageBuilder;
		this.batchSize = batchSize;
		this.sendDurationSeconds = sendDurationSeconds;
	}

	public int getBatchSize() {
		return batchSize;
	}

	public void setBatchSize(int batchSize) {
		// Zero or a negative value falls back to the default; for example, setBatchSize(0) sets it
		// to 50.
		if (batchSize <= 0) {
			batchSize = DEFAULT_BATCH_SIZE;
		}
		this.batchSize = batchSize;
	}

	public int getSendDurationSeconds() {
		return sendDurationSeconds;
	}

	public void setSendDurationSeconds(int sendDurationSeconds) {
		if (sendDurationSeconds <= 0) {
			sendDurationSeconds = DEFAULT_SEND_DURATION_SECONDS;
		}
		this.sendDurationSeconds = sendDurationSeconds;
	}

	public int getSleepDurationMillis() {
		return sleepDurationMillis;
	}

	public void setSleepDurationMillis(int sleepDurationMillis) {
		if (sleepDurationMillis <= 0) {
			sleepDurationMillis = DEFAULT_SLEEP_DURATION_MILLIS;
		}
		this.sleepDurationMillis = sleepDurationMillis;
	}
}
