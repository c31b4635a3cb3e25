/*
 * Carries VarmiRequest and VarmiResponse objects as JMS ObjectMessages on queues named by
 * destination. The constructor opens and starts one shared connection. Every caller's reply
 * arrives on one temporary queue and is matched to its request by correlation ID, which the
 * replying side sets to the request's message ID.
 */
package pl.welrovia.varmi.transport;

import java.util.Optional;

import jakarta.jms.Connection;
import jakarta.jms.ConnectionFactory;
import jakarta.jms.DeliveryMode;
import jakarta.jms.JMSException;
import jakarta.jms.Message;
import jakarta.jms.MessageProducer;
import jakarta.jms.ObjectMessage;
import jakarta.jms.Queue;
import jakarta.jms.Session;

import pl.welrovia.varmi.dto.VarmiRequest;
import pl.welrovia.varmi.dto.VarmiResponse;

public class JmsVarmiTransport implements VarmiTransport {
    private final Connection connection;
    private final Queue replyQueue;

    public JmsVarmiTransport(ConnectionFactory connectionFactory) {
        try {
            connection = connectionFactory.createConnection();
            connection.start();
            // A temporary queue lasts as long as the connection, not the session it was made on,
            // so this one serves every call.
            replyQueue = connection.createSession().createTemporaryQueue();
        } catch (JMSException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Optional<VarmiResponse> sendAndReceive(String destination, VarmiRequest varmiRequest) {
        // Seconds become milliseconds, used both as the request's time to live and as the reply
        // wait; 0 means no expiry and an unbounded wait.
        long timeout = varmiRequest.timeout() * 1000L;
        try (Session session = connection.createSession()) {
            Message request = session.createObjectMessage(varmiRequest);
            request.setJMSReplyTo(replyQueue);
            session.createProducer(session.createQueue(destination))
                    .send(request, DeliveryMode.NON_PERSISTENT, Message.DEFAULT_PRIORITY, timeout);
            ObjectMessage response = (ObjectMessage) session
                    .createConsumer(replyQueue, "JMSCorrelationID = '" + request.getJMSMessageID() + "'").receive(timeout);
            return response == null ? Optional.empty() : Optional.of((VarmiResponse) response.getObject());
        } catch (JMSException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void receiveAndReply(String destination, Reply reply) {
        try {
            // This session stays open until the connection closes; JMS runs one session's listener
            // for one message at a time.
            Session session = connection.createSession();
            // With no fixed destination, each reply goes to that request's reply-to queue.
            MessageProducer producer = session.createProducer(null);
            session.createConsumer(session.createQueue(destination)).setMessageListener(message -> {
                try {
                    Message response;
                    try {
                        response = session.createObjectMessage(
                                reply.process((VarmiRequest) ((ObjectMessage) message).getObject()));
                    } catch (RuntimeException e) {
                        response = session.createObjectMessage(new VarmiResponse(null, e));
                    }
                    response.setJMSCorrelationID(message.getJMSMessageID());
                    producer.send(message.getJMSReplyTo(), response);
                } catch (JMSException e) {
                    throw new IllegalStateException(e);
                }
            });
        } catch (JMSException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close() {
        try {
            connection.close();
        } catch (JMSException e) {
            throw new IllegalStateException(e);
        }
    }
}
