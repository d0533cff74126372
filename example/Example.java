/*
 * Opens a connection on a boot file, then runs two transactions in one session. The first creates
 * a database, adds a container to it, clusters three Book objects into that container and names
 * one of them. The second looks the named object up again and prints it. The connection is closed
 * only after both commits, because close fails while any session has a transaction open.
 */
import com.dorvevik.db.app.Connection;
import com.dorvevik.db.app.Database;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.db.app.storage.ooContObj;
import com.dorvevik.db.app.storage.ooDBObj;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * A short program that uses the library as an application would: it keeps a few books in a
 * federation whose boot file it writes, names one, and reads it back in a new transaction.
 */
public class Example {
    /** The application's own persistent class. */
    public static class Book extends ooObj {
        private String title;
        private int year;
        private double price;

        public Book() {}

        Book(String title, int year, double price) {
            this.title = title;
            this.year = year;
            this.price = price;
        }

        @Override
        public String toString() {
            // Brings in the object's stored data before the fields are read, so a Book returned by
            // a lookup prints its stored values; here it is called while the second transaction is
            // open.
            fetch();
            return title + " (" + year + "), " + price;
        }
    }

    public static void main(String[] args) throws Exception {
        // With no arguments the boot path is target/example.boot, relative to the working
        // directory.
        Path boot = Path.of(args.length > 0 ? args[0] : "target/example.boot");
        // Files.createFile throws if the parent directory does not exist, so the target directory
        // must already be there.
        if (!Files.exists(boot))
            Files.createFile(boot);

        // Opened read-write because the first transaction creates a database and objects.
        Connection connection = Connection.open(boot.toString(), Database.openReadWrite);
        System.out.println("connected to " + connection.getBootFilePath());

        // Made after the connection opens, since creating a session needs an open current
        // connection; it also joins the session to this thread.
        Session session = new Session();
        session.begin();
        ooDBObj db = session.getFD().newDB("library");
        ooContObj shelf = new ooContObj();
        db.addContainer(shelf, "shelf", 0, 5, 10);
        Book favourite = new Book("The Long Ships", 1941, 12.5);
        shelf.cluster(favourite);
        shelf.cluster(new Book("Independent People", 1934, 9.0));
        shelf.cluster(new Book("Kristin Lavransdatter", 1920, 15.75));
        db.nameObj(favourite, "favourite");
        session.commit();
        System.out.println("stored 3 books and named one");

        session.begin();
        // Runs in a fresh transaction after the commit; the cast holds because the object named
        // favourite was stored as a Book.
        Book found = (Book) session.getFD().lookupDB("library").lookupObj("favourite");
        // The string concatenation calls Book.toString, which fetches the object while this
        // transaction is still open.
        System.out.println("favourite: " + found);
        session.commit();

        connection.close();
    }
}
