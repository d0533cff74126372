import com.dorvevik.db.app.Connection;
import com.dorvevik.db.app.Database;
import com.dorvevik.db.app.Session;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * A short program that uses the library as an application would.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        Path boot = Path.of(args.length > 0 ? args[0] : "target/example.boot");
        if (!Files.exists(boot))
            Files.createFile(boot);

        Connection connection = Connection.open(boot.toString(), Database.openReadWrite);
        System.out.println("connected to " + connection.getBootFilePath());

        Session session = new Session();
        session.begin();
        session.commit();
        System.out.println("committed a transaction");

        connection.close();
    }
}
